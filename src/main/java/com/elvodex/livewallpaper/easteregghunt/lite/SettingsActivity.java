/*
 * Builds the screen from its layout and makes this activity the one click listener for its three
 * buttons, routing each click by view id. The full-version and more-wallpapers buttons each start
 * a view intent for a URL, and close finishes the activity. An analytics session is opened in
 * onStart and closed in onStop, so each time the screen is visible counts as one session.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * The lite version's settings screen, which Prefs opens in its place: the upsell message, the
 * full version's store page, more wallpapers, and close.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity_layout);

		findViewById(R.id.button_full_version).setOnClickListener(this);
		findViewById(R.id.button_more_wallpapers).setOnClickListener(this);
		findViewById(R.id.button_close).setOnClickListener(this);
	}

	/**
	 * Clicks from views with any other id fall through the switch and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_full_version:
			// The resource prefix followed by the full version's package name gives that version's
			// store details link.
			openUrl(getString(R.string.sku_market_prefix) + Prefs.PRO_PACKAGE_NAME);
			break;

		case R.id.button_more_wallpapers:
			openUrl(getString(R.string.get_more_live_wallpapers_url));
			break;

		case R.id.button_close:
			finish();
			break;
		}
	}

	private void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryUtils.onEndSession(this);
	}
}
