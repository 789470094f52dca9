/*
 * Entry activity that sends the user on to set up the live wallpaper and then closes. When
 * Prefs.isBnSku is true, it hands off to NookMain at once. Otherwise it opens the system preview
 * for this app's wallpaper service on API 16 and up; on older versions it shows a toast with
 * instructions and opens the general live wallpaper chooser. If starting the picker throws, an
 * alert is shown and the activity stays open until the alert's button is pressed. FlurryUtils
 * sessions are opened and closed in onStart and onStop.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.elvodex.livewallpaper.nook.NookMain;
import com.elvodex.livewallpaper.tools.FlurryUtils;

/**
 * Activity that tests if live wallpapers are supported.
 * 
 * If supported, it opens live wallpaper picker. If not supported, it displays a dialog to the user informing them so.
 * 
 */
public class LaunchActivity extends Activity {
    /**
     * These literals hold the same values as WallpaperManager's change-live-wallpaper action and
     * component extra, which exist only from API 16, the level checked before they are used.
     */
    private static final String MY_EXTRA_LIVE_WALLPAPER_COMPONENT = "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT";
    private static final String MY_ACTION_CHANGE_LIVE_WALLPAPER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    
    private static final Class MAIN_LW_CLASS = LiveWallpaperService.class;
     
    private int REQUEST_CODE = 1;
    /**
     * Cleared when launching the picker fails, so onActivityResult does not close the activity
     * while the error alert is showing.
     */
    private boolean okToFinish = true;
     
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		if (Prefs.isBnSku(this)) {
            
			Intent intent = new Intent(LaunchActivity.this, NookMain.class);
            startActivity(intent);
            finish();
            
		} else {
            
            if (Build.VERSION.SDK_INT >= 16) {
                try {
                   ComponentName baseLiveWallpaperComponentName = new ComponentName(this, MAIN_LW_CLASS);
                   Intent intent = new Intent();
                   intent.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
                   intent.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
                   startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                   okToFinish = false;
                   printErrorAlert();
                }
                
            } else {
            
                final String serviceName = getResources().getString(R.string.service_name);
                // The service name is quoted so the user can find this wallpaper in the chooser
                // list; the nested big tags enlarge the text.
                final Spanned toastMessage = Html.fromHtml("<br/><br/><big><big>You are now in the <b>Live Wallpaper Menu</b>.<br/><br/><br/>Choose <i>\"" + serviceName + "\"</i> to start the live wallpaper.</big></big><br/><br/>");
                final Toast toast = Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 5, 5);
                toast.show();
 
                try {
                    Intent intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    okToFinish = false;
                    // The instruction toast is cancelled because the chooser did not open.
                    toast.cancel();
                    printErrorAlert();
                }
            }
       
		}
	}
	
	
	/**
	 * Builds the same intent that onCreate starts, without starting it, so other screens can open
	 * the preview on API 16 and up, or the chooser below it.
	 */
	public static Intent getLwPickerOrPreviewIntent(Context pContext) {
		
		Intent result = new Intent();
		
		// if able to do so, try to open the preview screen
        if (Build.VERSION.SDK_INT >= 16) {
           ComponentName baseLiveWallpaperComponentName = new ComponentName(pContext, MAIN_LW_CLASS);
           result.setAction(MY_ACTION_CHANGE_LIVE_WALLPAPER);
           result.putExtra(MY_EXTRA_LIVE_WALLPAPER_COMPONENT, baseLiveWallpaperComponentName);
           
       } else {
            // if unable to preview the live wallpaper, then open live
            // wallpaper picker 
    	   result.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
       }
        
        return result;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result code closes the activity, whether the user set the wallpaper or backed out.
		if (requestCode == REQUEST_CODE) {
			
			if (okToFinish) {
				finish();
			}
		}
	}
	
	
    private void printErrorAlert() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Problem Loading Live Wallpaper");
        builder.setMessage("Your device might not support live wallpapers. Check to see if your device supports live wallpapers by doing the following:\n\n" +
                        "Home > Menu > Wallpaper > Live Wallpapers\n");
        builder.setCancelable(true);
        // On the error path, only this button finishes the activity, since okToFinish was cleared.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                     finish();
               }
        });
         
        AlertDialog alert = builder.create();
        alert.show();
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
