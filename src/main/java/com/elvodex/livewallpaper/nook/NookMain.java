/*
 * Shows the B&N build's start layout and answers its three buttons through this one listener. The
 * wallpaper-menu button starts whatever intent LaunchActivity.getLwPickerOrPreviewIntent builds,
 * the settings button starts the Prefs activity, and close finishes. An analytics session is
 * opened in onStart and closed in onStop, as in the lite settings screen.
 */
package com.elvodex.livewallpaper.nook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvodex.livewallpaper.easteregghunt.lite.LaunchActivity;
import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;
import com.elvodex.livewallpaper.easteregghunt.lite.R;
import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * Start screen of the B&N build: what the wallpaper is and how to set it, with buttons that open
 * the wallpaper menu, open this wallpaper's settings, and close.
 */
public class NookMain extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nook_main);

		findViewById(R.id.nook_main_open_wallpaper_menu_button).setOnClickListener(this);
		findViewById(R.id.nook_main_open_this_lw_settings_button).setOnClickListener(this);
		findViewById(R.id.nook_main_close_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nook_main_open_wallpaper_menu_button:
			startActivity(LaunchActivity.getLwPickerOrPreviewIntent(this));
			break;

		case R.id.nook_main_open_this_lw_settings_button:
			// Prefs is started directly. In the lite build it then opens SettingsActivity and
			// finishes itself, as ScreensTest shows.
			startActivity(new Intent(this, Prefs.class));
			break;

		case R.id.nook_main_close_button:
			finish();
			break;
		}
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
