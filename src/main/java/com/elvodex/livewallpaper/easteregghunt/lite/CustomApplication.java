/*
 * Keeps a static reference to the Application and a shared Random, both set in onCreate, so other
 * code can reach a Context or generator without one passed in. It also starts crash reporting and
 * registers for default preference changes, unregistering in unloadApp.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import com.elvodex.livewallpaper.tools.AcraUtils;

import java.util.Random;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class CustomApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {	

	    private static final String TAG = "CustomApplication";
	    private static CustomApplication instance;

	    private static Random generator;

	    @Override
	    public void onCreate() {

			super.onCreate();
        	
	        instance = this;
	    	
			AcraUtils.init();
			
	        generator = new Random();
	        
	        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	        
	    }

	    /**
	     * These static getters return null until onCreate has run.
	     */
	    public static CustomApplication getApplication() {
	        return instance;
	    }
	    
	    public static Random getGenerator() {
	        return generator;
	    }

	    public static Context getContext() {
	        return instance;
	    }

	    public void unloadApp() {
	    	
    	   	PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	    	
	    }
	    
	    @Override  
	    public void onTerminate() {  
	    	super.onTerminate();  
	    	unloadApp();   
	    }	    
		
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			
		}

		public static boolean isDebuggable() {
			// True when the installed app's flags include FLAG_DEBUGGABLE; it reads instance, so
			// onCreate must have run first.
			return ( 0 != ( instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		}
		
}
