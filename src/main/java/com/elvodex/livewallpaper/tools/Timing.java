package com.elvodex.livewallpaper.tools;

import android.os.SystemClock;
import android.util.Log;

import com.elvodex.livewallpaper.easteregghunt.lite.BuildConfig;
import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;

/**
 * Frame timing for the wallpaper's draw loop. update() runs once a frame before the sprites draw,
 * updateFps() after. getDrawDelay() is how long the last frame took in frames of FRAME_MILLIS, so
 * sprites that multiply their steps by it move at the same speed whatever the frame rate.
 */
public class Timing {

	private static final String LOGTAG = Prefs.createLogtag("Timing");

	/** true reschedules each frame at once, false 40 ms later (about 25 frames a second). */
	public static final boolean USE_SMOOTHER_ANIMATIONS = false;
	private static final float FRAME_MILLIS = 40f;

	private static float drawDelay = 1f;

	private long lastUpdateMillis = 0;
	private long fpsStartMillis = 0;
	private int fpsFrames = 0;

	public void update() {
		long now = SystemClock.uptimeMillis();
		if (lastUpdateMillis != 0) {
			drawDelay = (now - lastUpdateMillis) / FRAME_MILLIS;
		}
		lastUpdateMillis = now;
	}

	/**
	 * Counts frames, and in debug builds logs the frame rate once a second.
	 */
	public void updateFps() {
		long now = SystemClock.uptimeMillis();
		fpsFrames++;
		if (now - fpsStartMillis >= 1000) {
			if (BuildConfig.DEBUG) {
				Log.d(LOGTAG, "fps: " + fpsFrames * 1000 / (now - fpsStartMillis));
			}
			fpsStartMillis = now;
			fpsFrames = 0;
		}
	}

	public static float getDrawDelay() {
		return drawDelay;
	}
}
