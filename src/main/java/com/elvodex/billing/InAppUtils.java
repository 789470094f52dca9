package com.elvodex.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class InAppUtils {

	private static final String LOGTAG = "InAppUtils";
	
	private static final String PREF_KEY_PREFIX = "key_com.elvodex.livewallpaper.easteregghunt.";
	private static final String PREF_CHECK_PREFIX = "check_com.elvodex.livewallpaper.easteregghunt.";
	private static final String IN_APP_PREFS_FILE_NAME = "in_app_purchases";
	
	/**
	 * Refunded and canceled states clear both entries and purchased writes a fresh pair; any other
	 * state leaves the file untouched.
	 */
	static void updateInAppPrefs(Context context, Consts.PurchaseState purchaseState, String productId, String orderId,
			long purchaseTime, String developerPayload) {
		
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		SharedPreferences.Editor edit = prefs.edit();
		
		if( purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED ) {
			
			edit.remove(PREF_KEY_PREFIX + productId);
			edit.remove(PREF_CHECK_PREFIX + productId);
			edit.commit();
			
		} else if( purchaseState == Consts.PurchaseState.PURCHASED ) {
		
			AESObfuscator obfuscator = getObfuscator(context);
	        // A new key is made on each purchase, so a repeat purchase overwrites the previous
	        // pair under the same two keys.
	        String thisKey = UUID.randomUUID().toString();
			
			edit.putString( PREF_KEY_PREFIX + productId, thisKey );
				
			String encrypted = obfuscator.obfuscate(thisKey);
			
			edit.putString(PREF_CHECK_PREFIX + productId, encrypted );
			
			edit.commit();
			
		}
		
	}
	
	
	public static void saveTestPurchase(Context context, String productId) {
		
	}
	
	public static SharedPreferences getInAppPrefs(Context context) {
		
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences( IN_APP_PREFS_FILE_NAME, 0 );
		
	}
	
	
	public static boolean verifiedAppUpgrade(Context context) {
		
		return verifyPref(context, Consts.INAPP_ITEM_UPGRADE);
		
	}
	
	private static boolean verifyPref(Context context, String prefName) {
		
		boolean ok = false;
		
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);		
		
		final String realValueText = prefs.getString(PREF_KEY_PREFIX + prefName, "");
		final String savedValueCheck = prefs.getString(PREF_CHECK_PREFIX + prefName, "");
		
		if( !realValueText.equals("") && !savedValueCheck.equals("") ) {
	
			try {
		
				final String unobfuscatedValue = getObfuscator(context).unobfuscate(savedValueCheck);
								
				ok = realValueText.equals(unobfuscatedValue);
				
			} catch( ValidationException e ) {
				
				try {
					
					// try resetting obfuscator
					AESObfuscator.reset();
					
					// try unobfuscating again
					final String unobfuscatedValue = getObfuscator(context).unobfuscate(savedValueCheck);
					
					// compare values
					ok = realValueText.equals(unobfuscatedValue);
					

				} catch( Exception subException ) {
					
				}
							
				
			} catch( Exception e ) {
				
			}
		
		}
						
		return ok;
		
	}
	
	
	/**
	 * Same write as the purchased branch of updateInAppPrefs, keyed by the SKU with no purchase
	 * state.
	 */
	public static void updateAzInAppPrefs(Context context, String sku) {
		
		final SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		final SharedPreferences.Editor edit = prefs.edit();
		
		final AESObfuscator obfuscator = getObfuscator(context);
        final String thisKey = UUID.randomUUID().toString();
		
		edit.putString( PREF_KEY_PREFIX + sku, thisKey );
			
		final String encrypted = obfuscator.obfuscate(thisKey);
		
		edit.putString(PREF_CHECK_PREFIX + sku, encrypted );
		
		edit.commit();
		
	}
	
	public static void removeAzInAppPrefs(Context context, String sku) {
		
		final SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		final SharedPreferences.Editor edit = prefs.edit();
		
		edit.remove( PREF_KEY_PREFIX + sku );
			
		edit.remove(PREF_CHECK_PREFIX + sku );
		
		edit.commit();
		
	}
	

	private static AESObfuscator getObfuscator(Context context) {

		AESObfuscator obfuscator;
		
		if( AESObfuscator.isReady() ) {
			
			obfuscator = new AESObfuscator("", "");
			
		} else {
			
			String deviceId;
			
			TelephonyManager mTelephonyMgr;
	
			mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Fixed fallback strings are used when the telephony service or its device ID is null,
			// and likewise for a null Android ID.
			if( mTelephonyMgr==null || mTelephonyMgr.getDeviceId()==null ) {
				deviceId = "nodeviceid758gab70as14h8sd8f9sf";
			} else {
				deviceId = mTelephonyMgr.getDeviceId();
			}
			
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			if( androidId==null ) {
				androidId = "noandroidid0239547sbqeif12357a";
			}
			
			final String obfInfo = deviceId + androidId;
			
			obfuscator = new AESObfuscator(context.getPackageName(), obfInfo);
		
		}
		
		return obfuscator;
	}	
	
}
