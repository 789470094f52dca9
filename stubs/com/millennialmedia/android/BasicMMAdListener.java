package com.millennialmedia.android;

/**
 * Stand-in for Millennial Media's ad listener: the app overrides only the caching callback.
 */
public class BasicMMAdListener {

	public void MMAdCachingCompleted(MMAdView adview, boolean success) {
	}
}
