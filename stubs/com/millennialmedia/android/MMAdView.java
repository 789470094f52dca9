package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for Millennial Media's ad view, an ad network that can't be had here: fetch() tells the
 * listener, later on the main thread, that the ad is cached, and display() shows nothing but
 * writes to the log under the tag "MMAdView".
 */
public class MMAdView extends View {

	private static final String LOGTAG = "MMAdView";

	private final String apid;
	private BasicMMAdListener listener;

	public MMAdView(Context context, String apid, String adType, boolean testMode,
			Map<String, String> metaData) {
		super(context);
		this.apid = apid;
	}

	public void setListener(BasicMMAdListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.MMAdCachingCompleted(MMAdView.this, true);
				}
			}
		});
	}

	public void display() {
		Log.i(LOGTAG, "display " + apid);
	}
}
