/*
 * Serves the settings screen and holds static helpers that read the wallpaper's stored settings.
 * While alive, the activity registers itself for preference changes. It logs FlurryUtils events
 * for clicks on the counter, background and get_more entries and for changes to difficulty and egg
 * amount, and it opens other activities or a web link. The static getters read the default shared
 * preferences only when isLite is false; otherwise they return fixed defaults of 10 eggs,
 * difficulty 3000, background 0 and counter on. The build flavour comes from this class's package
 * name and the sku_name string resource.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.elvodex.billing.InAppUtils;
import com.elvodex.livewallpaper.tools.FlurryUtils;

import java.util.HashMap;
import java.util.Map;

public class Prefs extends PreferenceActivity implements
		OnSharedPreferenceChangeListener
{
	public static final String PROJECT_LOGCAT_PREFIX = "EasterEgg";  // NOTE:  This should be short enough for log tag length limits
	/**
	 * Read at runtime, so it follows whichever package this class is built in.
	 */
	public static final String PACKAGE_NAME = Prefs.class.getPackage().getName() ;
	public static final String PRO_PACKAGE_NAME = "com.elvodex.livewallpaper.easteregghunt";
	public static final String LITE_PACKAGE_NAME = "com.elvodex.livewallpaper.easteregghunt.lite";
	/**
	 * Set by substring tests on PRO_PACKAGE_NAME; with the value here, IS_LW is true and IS_SS is
	 * false.
	 */
	public static final boolean IS_SS = PRO_PACKAGE_NAME.contains(".screensaver.");
	public static final boolean IS_LW = PRO_PACKAGE_NAME.contains(".livewallpaper.");
	
	public static final boolean ENABLE_TESTING_FEATURES = false;
	public static final boolean MASTER_DEBUG = false ;
	public static final boolean SHOW_DRAW_CALLS = false ;
	
	private static final String LOGTAG = createLogtag( "Prefs" ) ;
	public static String createLogtag( String classTag ) {
		return createLogtag( classTag, false ) ;
	}
    /**
     * Prefixes the class tag and keeps at most 23 characters. For example, "LWS" gives
     * "EasterEgg-LWS" (13 characters, unchanged), while a 15-character tag would give 25
     * characters and lose its last two.
     */
    public static String createLogtag( String classTag, boolean logConcat ) {
    	String tag = String.format("%s-%s", PROJECT_LOGCAT_PREFIX, classTag) ; 
    	// log tags are limited to 23 characters
    	if ( tag.length() > 23 ) {
    		tag = tag.substring( 0, 23 ) ;
    	}
    	return tag ;
    }
    
	/**
	 * Compared exactly against the sku_name resource by the isXxSku helpers.
	 */
	public static final String SKU_SE = "se" ;
	public static final String SKU_BN = "bn" ;
	public static final String SKU_MK = "mk" ;
	public static final String SKU_VZ = "vz" ;
	public static final String SKU_NS = "ns" ;
	public static final String SKU_AZ = "az" ;
	
	Preference chooseBackground;

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // In lite mode this screen starts SettingsActivity and finishes itself.
        if (isLite( this ))
        {
        	startActivity(new Intent(this, SettingsActivity.class));
			finish();
        }
        
        addPreferencesFromResource(R.xml.settings);

        getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
        
		getMore = findPreference("get_more");

		chooseBackground = findPreference("background");
		// For the se and bn SKUs, the get_more entry is removed from the screen keyed "settings".
		if (isSeSku( this ) || isBnSku( this )) {
			PreferenceScreen prefScreen = (PreferenceScreen) findPreference("settings");
			prefScreen.removePreference(findPreference("get_more"));
		}
    }
    
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryUtils.onEndSession(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy, matching the registration in onCreate, so the
		// listener does not outlive the activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// Only a counter click counts as handled here: it logs "enabled" or "disabled" from
		// getEnableCounter. Background and get_more clicks start an activity and log their own
		// event, yet still fall through to the superclass, as any other key does.
		boolean handled = false;
		String key = preference.getKey();
		String logEventId = null;
		boolean logEventState = false;

		if (key.equals("counter")) {
			logEventId = key;
			// In lite mode getEnableCounter gives true whatever is stored.
			logEventState = getEnableCounter(CustomApplication.getContext());

		} else if (key.equals("background")) {
			FlurryUtils.logEvent("choose_background_pressed");

			Intent chooseBackgroundIntent = new Intent(getApplicationContext(),
					BackgroundPickerActivity.class);
			startActivity(chooseBackgroundIntent);
		}else if (key.equals("get_more")) {
			FlurryUtils.logEvent("get_more_live_wallpapers_pressed");

			String url = getResources().getString(
					R.string.get_more_live_wallpapers_url);

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} 

		if (logEventId != null) {
			Map<String, String> params = new HashMap<String, String>();
			String logValue = logEventState ? "enabled" : "disabled";

			params.put("value", logValue);
			FlurryUtils.logEvent(logEventId, params);
			handled = true;
		} else {
			handled = super.onPreferenceTreeClick(preferenceScreen, preference);
		}

		return handled;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		String flurryevent = null;
		// Only difficulty and egg_amount changes are logged, each with its display title from the
		// matching name helper; other keys are ignored.
		if (key.equals("difficulty")) {
			Map<String, String> mappedInfo = new HashMap<String, String>();
			flurryevent = key;

			mappedInfo.put("value", Prefs.getDifficultyName());

			FlurryUtils.logEvent(flurryevent, mappedInfo);
		} else if (key.equals("egg_amount")) {
			Map<String, String> mappedInfo = new HashMap<String, String>();
			flurryevent = key;

			mappedInfo.put("value", Prefs.getEggAmountName());

			FlurryUtils.logEvent(flurryevent, mappedInfo);
		}
	}

	Preference getMore;
	
	// static util methods
	public static boolean isLitePackagename() {
		// True when this class's qualified name contains ".lite" anywhere, so it depends on the
		// build's package and not on a purchase.
		return ( Prefs.class.getName().indexOf(".lite") >= 0 ) ;
	}
	public static String getSkuName( Context context ) {
		// A string resource, so each build can carry its own SKU value.
		return( context.getString( R.string.sku_name ) );
	}
	public static boolean isMkSku( Context context ) {
		return( getSkuName( context ).equals( SKU_MK ) ) ;
	}
	public static boolean isVzSku( Context context ) {
		return( getSkuName( context ).equals( SKU_VZ ) ) ;
	}
	public static boolean isAzSku( Context context ) {
		return( getSkuName( context ).equals( SKU_AZ ) ) ;
	}
	public static boolean isSeSku( Context context ) {
		return( getSkuName( context ).equals( SKU_SE ) ) ;
	}
	public static boolean isBnSku( Context context ) {
		return( getSkuName( context ).equals( SKU_BN ) ) ;
	}
  	
    /**
     * Determine if the application is running as a lite version.
     */
    public static boolean  isLite( Context context )
    {
    	// Lite mode needs both conditions: a lite package name and no upgrade verified by
    	// InAppUtils. An upgraded lite build therefore reads stored settings the same way the full
    	// one does.
    	boolean trialMode =  Prefs.isLitePackagename()  &&  ! InAppUtils.verifiedAppUpgrade( CustomApplication.getContext() ) ;
    	return trialMode ; 
    }
    /**
     * Get a name using a reverse lookup for the value in the values array.
     * 
     * @param stringsArrayRes Resource of the "entries" array
     * @param valuesArrayRes Resource of the "entryValues" array
     * @param valueToFindInMap Value to find a string for.
     * @return The name matching valueToFindInMap, or an empty string if none matches
     */
    public static String getNameFromArrayValues( int stringsArrayRes, int valuesArrayRes, String valueToFindInMap )
    {
    	String[]names = CustomApplication.getContext().getResources().getStringArray( stringsArrayRes );
    	String[] values = CustomApplication.getContext().getResources().getStringArray( valuesArrayRes );
    	Map<String, String> hashMappedEntries = new HashMap<String, String>();  // Used to map the actual value to a nice string rep of that value for the nice UI name.
    	
    	// Pairs the two arrays by index, value to title, then looks the value up. For example,
    	// values ["5","10"] with titles ["Few","Many"] map "10" to "Many". Both arrays must share
    	// order, and values must be at least as long as names. A repeated value keeps the later
    	// title.
    	for(int x=0; x < names.length; x++)
    	{
    		hashMappedEntries.put( values[x], names[x] );
    	}
    	
    	String valueSearchedFor = hashMappedEntries.get(valueToFindInMap);
    	
    	valueSearchedFor = valueSearchedFor == null ? "" : valueSearchedFor;
    	return valueSearchedFor;
    }
    
    public static boolean getEnableCounter( Context context )
    {      
        // True both in lite mode and when nothing is stored.
        boolean enabled = true ;
        if( !isLite( context ) ) {
        	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        	enabled = preferences.getBoolean( "counter", true );
        }
        return enabled ;
    }
    

    public static int getEggAmount( Context context )
    {
    	int ret = 10 ;
    	if ( isLite( context ) ) {
    		// lite version always uses the default
      	}
    	else
    	{
	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    	// The list preference stores the count as text, so it is parsed; a non-numeric value
	    	// makes Integer.valueOf throw NumberFormatException. The result is the active egg
	    	// count and must not exceed LiveWallpaperService.MAX_EGG_AMOUNT.
	    	ret = Integer.valueOf( preferences.getString( "egg_amount", "10" ) );
    	}
    	return ret ;
    }

    /**
     * Returns the title of the listPreference object that matches the underlying
     * value for the egg amount.
     * @return String of the currently selected title, nice.
     */
    public static String getEggAmountName()
    {
    	// Turns the count back into text so it can match an entry of amount_values, for example 10
    	// becomes "10".
    	return getNameFromArrayValues( R.array.amount_entries, R.array.amount_values, String.valueOf(getEggAmount( CustomApplication.getContext() )) );
    }

    public static int getDifficulty( Context context )
    {
    	int ret = 3000 ;
    	if ( isLite( context ) ) {
    		// lite version always uses the default
    	}
    	else
    	{
	    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    	// Stored as text and parsed the same way as the egg amount; the result becomes each
	    	// egg's lifeDuration.
	    	ret = Integer.valueOf( preferences.getString( "difficulty", "3000" ) );
    	}
    	return ret ;
    }
 
    /**
     * Returns the title of the listPreference object that matches the underlying
     * value for the difficulty.
     * @return String of the currently selected title, nice.
     */
    public static String getDifficultyName()
    {
    	return getNameFromArrayValues( R.array.difficulty_entries, R.array.difficulty_values, String.valueOf( getDifficulty( CustomApplication.getContext() )) );
    }
  
    public static int getBackground( Context context )
    {
    	int ret = 0 ;
        if( !isLite( context ) ) {
        	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        	// Unlike the other settings, this one is stored as an int and read with getInt.
        	ret = preferences.getInt("background", 0);
        }
        return ret ;
    }
}
