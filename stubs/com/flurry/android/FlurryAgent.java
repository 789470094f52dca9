package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry's analytics SDK, which is not served as a jar: only the members that the app
 * calls, and each call is written to the log under the tag "FlurryAgent" instead of being sent.
 */
public final class FlurryAgent {

	private static final String LOGTAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(LOGTAG, "onStartSession " + context.getClass().getSimpleName() + " " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(LOGTAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		Log.i(LOGTAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(LOGTAG, "logEvent " + eventId + " " + parameters);
	}
}
