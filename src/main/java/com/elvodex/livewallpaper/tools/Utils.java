package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.easteregghunt.lite.CustomApplication;

public class Utils {

	/**
	 * A random float from min (inclusive) to max (exclusive), from the application's generator.
	 */
	public static float getRandomFloat(float min, float max) {
		return min + CustomApplication.getGenerator().nextFloat() * (max - min);
	}
}
