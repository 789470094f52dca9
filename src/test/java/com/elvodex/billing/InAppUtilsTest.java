/*
 * Robolectric tests of how the stored in-app records decide the lite limits. Before each test,
 * full-version settings are written to the default preferences. While the build is lite, Prefs
 * returns fixed values in their place. An upgrade record whose check authenticates with this
 * device's key lifts the limits. Another product's record, an altered check, another device's key,
 * a refund and a cancel each leave it lite.
 */
package com.elvodex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.elvodex.livewallpaper.easteregghunt.lite.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppUtilsTest {

	private static final String CHECK = "check_com.elvodex.livewallpaper.easteregghunt." + Consts.INAPP_ITEM_UPGRADE;

	private Context context;

	@Before
	public void storeFullVersionSettings() {
		context = RuntimeEnvironment.getApplication();
		// Each of these values differs from its lite value, so assertLite proves the stored
		// settings are being overridden.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("egg_amount", "20")
				.putString("difficulty", "1500").putBoolean("counter", false).putInt("background", 2).commit();
	}

	/**
	 * The lite state is isLite true plus 10 eggs, difficulty 3000, the counter on and background
	 * 0, whatever the stored settings say.
	 */
	private void assertLite() {
		assertTrue(Prefs.isLite(context));
		assertEquals(10, Prefs.getEggAmount(context));
		assertEquals(3000, Prefs.getDifficulty(context));
		assertTrue(Prefs.getEnableCounter(context));
		assertEquals(0, Prefs.getBackground(context));
	}

	@Test
	public void onlyAVerifiedUpgradeRecordLiftsTheLiteLimits() {
		assertLite();
		InAppUtils.updateAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
		assertTrue(InAppUtils.verifiedAppUpgrade(context));
		assertFalse(Prefs.isLite(context));
		assertEquals(20, Prefs.getEggAmount(context));
		assertEquals(1500, Prefs.getDifficulty(context));
		assertFalse(Prefs.getEnableCounter(context));
		assertEquals(2, Prefs.getBackground(context));

		InAppUtils.removeAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
		assertLite();
	}

	@Test
	public void anAlteredCheckAnotherProductsRecordOrAnotherDevicesKeyLeaveItLite() {
		InAppUtils.updateAzInAppPrefs(context, "another_product");
		assertLite();

		InAppUtils.updateAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
		SharedPreferences record = InAppUtils.getInAppPrefs(context);
		String check = record.getString(CHECK, "");
		char[] altered = check.toCharArray();
		// Flipping one Base64 character past the 16 that encode the nonce changes the encrypted
		// bytes, so the check no longer authenticates.
		altered[20] = altered[20] == 'A' ? 'B' : 'A';
		record.edit().putString(CHECK, new String(altered)).commit();
		assertLite();

		// A record copied from another device: its check was made with that device's key.
		record.edit().putString(CHECK, check).commit();
		// Putting the untouched check back lifts the limits again, which shows the earlier failure
		// came from the altered character alone.
		assertFalse(Prefs.isLite(context));
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		AESObfuscator.reset();
		assertLite();
	}

	@Test
	public void aRefundOrACancelTakesTheUpgradeAway() {
		for (Consts.PurchaseState taken : new Consts.PurchaseState[] {
				Consts.PurchaseState.REFUNDED, Consts.PurchaseState.CANCELED }) {
			// Each round starts from a purchased record, so the second call shows that the change
			// of state by itself takes the upgrade away.
			InAppUtils.updateInAppPrefs(context, Consts.PurchaseState.PURCHASED, Consts.INAPP_ITEM_UPGRADE, "order", 0, "");
			assertFalse(Prefs.isLite(context));
			InAppUtils.updateInAppPrefs(context, taken, Consts.INAPP_ITEM_UPGRADE, "order", 0, "");
			assertLite();
		}
	}
}
