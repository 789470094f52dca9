/*
 * Robolectric tests of the app's activities. Each is checked through the intents it starts, read
 * from its shadow, and through whether it finishes. They cover the launcher's preview and error
 * paths, the lite and upgraded settings, the background picker and the B&N start screen.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Gallery;

import com.elvodex.billing.Consts;
import com.elvodex.billing.InAppUtils;
import com.elvodex.livewallpaper.nook.NookMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The action of the intent that opens the system's live-wallpaper preview. NookMain's menu
	 * button is also expected to start it.
	 */
	private static final String CHANGE_LIVE_WALLPAPER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";

	/**
	 * Clicks a button and returns the next intent the activity started, or null if none. Each call
	 * takes that intent off the shadow's queue.
	 */
	private Intent clickAndGetStarted(Activity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchOpensThisWallpapersPreviewAndFinishesWhenItReturns() {
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		// LaunchActivity starts the preview for a result, so the test reads it from the for-result
		// queue.
		ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CHANGE_LIVE_WALLPAPER, preview.intent.getAction());
		ComponentName component = preview.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
		assertFalse(activity.isFinishing());

		// A cancelled result coming back from the preview finishes the launcher.
		shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchWithNothingToOpenThePreviewShowsTheErrorWhoseOkCloses() {
		// With activity checking on, starting an intent that no activity resolves fails, which
		// sends LaunchActivity down its error path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Problem Loading Live Wallpaper", shadowOf(dialog).getTitle());
		assertFalse(activity.isFinishing());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The main looper is idled so that any work posted by the click has run before finishing
		// is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLitePrefsOpenSettingsActivityWhoseButtonsDoTheirParts() {
		// In the lite build, Prefs hands over to SettingsActivity at once and finishes itself.
		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs.isFinishing());

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals("market://details?id=com.elvodex.livewallpaper.easteregghunt",
				clickAndGetStarted(settings, R.id.button_full_version).getDataString());
		assertEquals(settings.getString(R.string.get_more_live_wallpapers_url),
				clickAndGetStarted(settings, R.id.button_more_wallpapers).getDataString());
		settings.findViewById(R.id.button_close).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void upgradedPrefsShowFiveSettingsLogTheirChangesAndOpenThePickerAndTheLink() {
		// An upgrade record makes the build count as full, so Prefs shows its own settings instead
		// of redirecting.
		InAppUtils.updateAzInAppPrefs(RuntimeEnvironment.getApplication(), Consts.INAPP_ITEM_UPGRADE);
		ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
		Prefs prefs = controller.get();
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("onStartSession Prefs YOUR_FLURRY_API_KEY"));
		PreferenceScreen screen = (PreferenceScreen) prefs.findPreference("settings");
		assertEquals(5, screen.getPreferenceCount());

		((ListPreference) prefs.findPreference("difficulty")).setValue("1500");
		((ListPreference) prefs.findPreference("egg_amount")).setValue("20");
		// Idling runs any posted work, so the change events are logged before the checks.
		ShadowLooper.idleMainLooper();
		// Values are logged by their display labels: 1500 appears as Hard and 20 as 20 eggs.
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("logEvent difficulty {value=Hard}"));
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("logEvent egg_amount {value=20 eggs}"));

		// The clicks are made by calling onPreferenceTreeClick directly with the screen and the
		// preference.
		prefs.onPreferenceTreeClick(screen, prefs.findPreference("background"));
		assertEquals(BackgroundPickerActivity.class.getName(),
				shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("logEvent choose_background_pressed"));
		prefs.onPreferenceTreeClick(screen, prefs.findPreference("get_more"));
		assertEquals(prefs.getString(R.string.get_more_live_wallpapers_url),
				shadowOf(prefs).getNextStartedActivity().getDataString());

		// Pausing and stopping runs onStop, which ends the analytics session.
		controller.pause().stop();
		assertTrue(WallpaperHost.logs("FlurryAgent").contains("onEndSession Prefs"));
	}

	@Test
	public void thePickersSelectSavesTheChosenBackground() {
		BackgroundPickerActivity picker = Robolectric.setupActivity(BackgroundPickerActivity.class);
		Gallery gallery = picker.findViewById(R.id.gallery);
		assertEquals(3, gallery.getCount());
		// Clicking position 2 picks the last of the three backgrounds. The select button then
		// stores it as an int under background and finishes.
		gallery.performItemClick(null, 2, 2);
		picker.findViewById(R.id.button_select).performClick();

		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(picker);
		assertEquals(2, stored.getInt("background", -1));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void nookMainsButtonsOpenTheWallpaperMenuAndTheSettingsAndClose() {
		NookMain nook = Robolectric.setupActivity(NookMain.class);
		assertEquals(CHANGE_LIVE_WALLPAPER,
				clickAndGetStarted(nook, R.id.nook_main_open_wallpaper_menu_button).getAction());
		assertEquals(Prefs.class.getName(), clickAndGetStarted(nook,
				R.id.nook_main_open_this_lw_settings_button).getComponent().getClassName());
		nook.findViewById(R.id.nook_main_close_button).performClick();
		assertTrue(nook.isFinishing());
	}
}
