/*
 * Shows a full-screen ad from the Millennial Media library when the ad settings allow it. The
 * constructor checks AdPrefs twice: ads must be enabled and the interstitial delay must have
 * passed. It then builds an MMAdView and starts a fetch. Once the ad is cached, it logs an event,
 * records the show time and displays the ad.
 */
package com.elvodex.ads;

import com.elvodex.livewallpaper.easteregghunt.lite.CustomApplication;
import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.millennialmedia.android.BasicMMAdListener;
import com.millennialmedia.android.MMAdView;

public class MyInterstitialAd {

	private static final String LOGTAG = Prefs.createLogtag(MyInterstitialAd.class.getSimpleName());
	
	/**
	 * All work happens here, so creating an instance is what triggers the checks and the ad.
	 */
	public MyInterstitialAd() {
		
		if( AdPrefs.shouldShowAds() ) {
			
			if( AdPrefs.nextInterstitialDelayReached() ) {
								
				loadAndShow();
				
			}
		
		}
		
	}
	
	private void loadAndShow() {
		
		MMAdView interAdView;
		interAdView = new MMAdView(CustomApplication.getContext(),MyMillenialMediaManager.INTERSTITIAL_APID,"MMFullScreenAdTransition",true,null);		
		interAdView.setId(1897808289);
		interAdView.fetch();		

		interAdView.setListener(new BasicMMAdListener() {
			
			@Override
		    public void MMAdCachingCompleted(MMAdView adview, boolean success) {	
			
				// A failed cache shows nothing and leaves the last-shown time unchanged.
				if(success) {
					
					FlurryUtils.logEvent("live_wallpaper_preview_interstitial_ad_shown");
					
					AdPrefs.setLastAdShownMillis(AdPrefs.AD_TYPE_INTERSTITIAL, System.currentTimeMillis());
					
					adview.display();
					
				}
		
			}
			
		});		
		
	}
	
}
