package com.elvodex.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvodex.livewallpaper.easteregghunt.lite.CustomApplication;
import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;

/**
 * When ads show: only in the lite version without a verified upgrade, and the interstitial (ad
 * type 3) at most once per INTERSTITIAL_DELAY_MILLIS. The time an ad was last shown is stored per
 * type, so it outlasts a restart.
 */
public class AdPrefs {

	public static final int AD_TYPE_INTERSTITIAL = 3;
	public static final long INTERSTITIAL_DELAY_MILLIS = 60 * 60 * 1000L;

	private static final String AD_PREFS_FILE_NAME = "ad_prefs";
	private static final String PREF_LAST_SHOWN_PREFIX = "last_ad_shown_";

	public static boolean shouldShowAds() {
		return Prefs.isLite(CustomApplication.getContext());
	}

	public static boolean nextInterstitialDelayReached() {
		long lastShown = getAdPrefs().getLong(PREF_LAST_SHOWN_PREFIX + AD_TYPE_INTERSTITIAL, 0);
		return lastShown == 0 || System.currentTimeMillis() - lastShown > INTERSTITIAL_DELAY_MILLIS;
	}

	public static void setLastAdShownMillis(int adType, long millis) {
		getAdPrefs().edit().putLong(PREF_LAST_SHOWN_PREFIX + adType, millis).commit();
	}

	private static SharedPreferences getAdPrefs() {
		return CustomApplication.getContext().getSharedPreferences(AD_PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}
}
