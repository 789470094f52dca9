/*
 * Passes the app's session starts, session ends and events straight to FlurryAgent, and every
 * session start carries the one key below.
 */
package com.elvodex.livewallpaper.tools;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Analytics: hands each screen's session and each event on to Flurry.
 */
public class FlurryUtils {

	/**
	 * The tests match this exact value in the logged session start.
	 */
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	public static void onStartSession(Context context) {
		FlurryAgent.onStartSession(context, FLURRY_API_KEY);
	}

	public static void onEndSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		FlurryAgent.logEvent(eventId, parameters);
	}
}
