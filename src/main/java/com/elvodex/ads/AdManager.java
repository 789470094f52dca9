package com.elvodex.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;
import com.elvodex.livewallpaper.easteregghunt.lite.R;
import com.elvodex.livewallpaper.easteregghunt.lite.ResourceManager;

/**
 * The lite version's ads on the wallpaper: the interstitial when the wallpaper is previewed, and a
 * small banner drawn over the wallpaper, fixed at the foot of the screen, whose tap opens the full
 * version's store page. Nothing shows once upgraded.
 */
public class AdManager {

	private final Context context;
	private boolean isPreview;
	private boolean showAds;

	private final RectF banner = new RectF();
	private final Paint bannerPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String message;

	public AdManager(Context context, ResourceManager resourceManager) {
		this.context = context;
		this.message = context.getString(R.string.upsell_message);
		bannerPaint.setColor(Color.rgb(40, 60, 140));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		showAds = AdPrefs.shouldShowAds();
	}

	public void setIsPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	public void onSurfaceCreated() {
		if (isPreview) {
			new MyInterstitialAd();
		}
	}

	public void onPreferenceChanged(String key) {
		showAds = AdPrefs.shouldShowAds();
	}

	/**
	 * @return true where the tap was on the banner, which opens the store page.
	 */
	public boolean handleTouch(MotionEvent event) {
		if (!showAds || !banner.contains(event.getX(), event.getY())) {
			return false;
		}
		String url = context.getString(R.string.sku_market_prefix) + Prefs.PRO_PACKAGE_NAME;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public void resetPosition(float baseLeft, float baseTop) {
		float height = 48 * ResourceManager.scale;
		banner.set(0, ResourceManager.screenHeight - height, ResourceManager.screenWidth,
				ResourceManager.screenHeight);
		textPaint.setTextSize(12 * ResourceManager.scale);
	}

	public void update(float offset) {
	}

	public void draw(Canvas c, float offset) {
		if (showAds) {
			c.drawRect(banner, bannerPaint);
			c.drawText(message, banner.centerX(),
					banner.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
}
