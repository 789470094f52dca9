/*
 * Robolectric tests of the lite ads. They drive the real wallpaper through WallpaperHost with
 * native graphics, so the drawn banner can be read back as pixels. Ad views and analytics events
 * are counted from the log messages under their tags.
 */
package com.elvodex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.elvodex.billing.Consts;
import com.elvodex.billing.InAppUtils;
import com.elvodex.livewallpaper.easteregghunt.lite.ResourceManager;
import com.elvodex.livewallpaper.easteregghunt.lite.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

	private static final int BANNER = Color.rgb(40, 60, 140);
	private static final String SHOWN_EVENT = "logEvent live_wallpaper_preview_interstitial_ad_shown";

	/**
	 * Reads the stored time for ad type 3 straight from the ad preferences file, or 0 when none
	 * was stored.
	 */
	private long lastInterstitialMillis() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", 0).getLong("last_ad_shown_3", 0);
	}

	@Test
	public void previewingTheLiteWallpaperShowsTheInterstitialOncePerDelay() throws Exception {
		WallpaperHost preview = new WallpaperHost(true);
		preview.run(100);
		// The logs add up within a test, so every count here is a total over all hosts made so
		// far.
		assertEquals(1, WallpaperHost.logs("MMAdView").size());
		assertTrue(WallpaperHost.logs("FlurryAgent").contains(SHOWN_EVENT));
		long shown = lastInterstitialMillis();
		// The stored time is wall-clock milliseconds, so the test only checks that it lies within
		// a minute of now.
		assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60000);

		new WallpaperHost(true).run(100);
		assertEquals(1, WallpaperHost.logs("MMAdView").size());
		// Once the delay has passed, the next preview shows one again.
		AdPrefs.setLastAdShownMillis(3, shown - AdPrefs.INTERSTITIAL_DELAY_MILLIS - 1);
		// The last shown time is moved back by the delay plus 1 ms. That makes now minus lastShown
		// greater than INTERSTITIAL_DELAY_MILLIS, so the next preview brings the count to two.
		new WallpaperHost(true).run(100);
		assertEquals(2, WallpaperHost.logs("MMAdView").size());
	}

	@Test
	public void theBannerIsDrawnAndItsTapOpensTheStorePageWithoutCounting() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.run(100);
		// Two pixels above the bottom edge at x 2 lies inside the banner, which spans the full
		// width of the screen's bottom band.
		int bottom = ResourceManager.screenHeight - 2;
		assertEquals(BANNER, host.frame.getPixel(2, bottom));

		host.tap(2, bottom);
		Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.elvodex.livewallpaper.easteregghunt", store.getDataString());
		assertEquals(0, WallpaperHost.logs("MMAdView").size());
	}

	@Test
	public void upgradedThereIsNoInterstitialAndNoBanner() throws Exception {
		// Storing a verified upgrade record makes Prefs.isLite false, so AdPrefs.shouldShowAds is
		// already false when the host is built.
		InAppUtils.updateAzInAppPrefs(RuntimeEnvironment.getApplication(), Consts.INAPP_ITEM_UPGRADE);
		WallpaperHost preview = new WallpaperHost(true);
		preview.setVisible(true);
		preview.run(100);
		assertEquals(0, WallpaperHost.logs("MMAdView").size());
		// No interstitial was shown, so no time was stored and the read falls back to 0.
		assertEquals(0, lastInterstitialMillis());

		int bottom = ResourceManager.screenHeight - 2;
		assertNotEquals(BANNER, preview.frame.getPixel(2, bottom));
		preview.tap(2, bottom);
		assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
