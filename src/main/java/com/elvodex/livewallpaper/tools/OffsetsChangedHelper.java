package com.elvodex.livewallpaper.tools;

import android.view.MotionEvent;

import com.elvodex.livewallpaper.easteregghunt.lite.ResourceManager;

/**
 * Keeps the wallpaper's horizontal offset, from 0 (the background's left edge) to 1 (its right
 * edge). A home screen with several pages sends its own offsets with a step between pages; where
 * it sends no step, a horizontal drag scrolls the background. The preview does not scroll.
 */
public class OffsetsChangedHelper {

	private final int backgroundWidth;
	private final boolean isPreview;

	private float currentOffsetX = 0.5f;
	private boolean changed = true;
	private boolean homeScreenScrolls = false;

	private float downX;
	private float downOffsetX;

	public OffsetsChangedHelper(int backgroundWidth, boolean isPreview) {
		this.backgroundWidth = backgroundWidth;
		this.isPreview = isPreview;
	}

	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		homeScreenScrolls = xOffsetStep > 0f && xOffsetStep <= 1f;
		setCurrentOffsetX(xOffset);
	}

	/**
	 * Says whether the offset moved since the last call. The first call says true.
	 */
	public boolean offsetsChanged() {
		boolean result = changed;
		changed = false;
		return result;
	}

	public float getCurrentOffsetX() {
		return currentOffsetX;
	}

	/**
	 * A drag to the left moves the view towards the background's right edge, as a home screen does.
	 */
	public void onTouchChangeOffsets(MotionEvent event) {
		int scrollRange = backgroundWidth - ResourceManager.screenWidth;
		if (isPreview || homeScreenScrolls || scrollRange <= 0) {
			return;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downOffsetX = currentOffsetX;
			break;

		case MotionEvent.ACTION_MOVE:
			float offsetX = downOffsetX - (event.getX() - downX) / scrollRange;
			setCurrentOffsetX(Math.max(0f, Math.min(1f, offsetX)));
			break;
		}
	}

	private void setCurrentOffsetX(float offsetX) {
		if (offsetX != currentOffsetX) {
			currentOffsetX = offsetX;
			changed = true;
		}
	}
}
