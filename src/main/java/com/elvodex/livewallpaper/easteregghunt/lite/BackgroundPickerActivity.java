/*
 * Lets the user pick one of three backgrounds. A Gallery shows the thumbnails, and selecting or
 * clicking one shows it in a large ImageView and remembers its position. The select button saves
 * that position as the "background" int in the default shared preferences and closes the activity.
 * Screen dimensions are read first because the adapter sizes thumbnails from the screen height.
 * Flurry sessions run from onStart to onStop.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvodex.livewallpaper.tools.FlurryUtils;

public class BackgroundPickerActivity extends Activity {

	Gallery mGallery;
	ImageView mImageView;
	Button mButton;
	/**
	 * Index into mImageIds; it starts at 0 to match the preview shown at creation, so pressing
	 * select without choosing saves 0.
	 */
	int mCurrentBg = 0;
	SharedPreferences mPrefs;
	SharedPreferences.Editor mEditor;
	int mScreenWidth = 0;
	int mScreenHeight = 0;
	/**
	 * Thumbnail resources whose position becomes the saved background setting; the adapter count
	 * and both listeners index this array.
	 */
	Integer[] mImageIds = {
			R.drawable.background_01_thumb,
			R.drawable.background_02_thumb,
			R.drawable.background_03_thumb
			};

	/**
	 * Called when the activity is first created.
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		// Runs before the adapter is set, since getView sizes each thumbnail from mScreenHeight.
		setScreenDimensions();
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mPrefs.edit();		
		
		mGallery = (Gallery) findViewById(R.id.gallery);
		mImageView = (ImageView) findViewById(R.id.image_view);
		mButton = (Button) findViewById(R.id.button_select);
		mButton.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				mEditor.putInt("background", mCurrentBg);
				mEditor.commit();
				BackgroundPickerActivity.this.finish();
			}
		});
		
		mImageView.setImageResource(mImageIds[0]);
		mGallery.setAdapter(new AddImgAdp(getApplicationContext()));
		
		// The selection and click handlers do the same thing, so both scrolling onto a thumbnail
		// and tapping it update the preview and the pending choice.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mImageView.setImageResource(mImageIds[position]);
				mCurrentBg = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mImageView.setImageResource(mImageIds[position]);
				mCurrentBg = position;
			}
		});

	}
	
	protected void onStart() {
		
		super.onStart();		
		FlurryUtils.onStartSession(this);
		
	}

	protected void onStop() {
		
		super.onStop();		
		FlurryUtils.onEndSession(this);
		
	}	
	
	protected void onPause() {
		
		super.onPause();

	}		
	
	protected void onDestroy() {
	
		super.onDestroy();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	private void setScreenDimensions() {
        // Get device width and height for future reference
        final Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE))
                        .getDefaultDisplay();
        mScreenWidth = display.getWidth();
        mScreenHeight= display.getHeight();
        
    }
	
	// custom adapter
	public class AddImgAdp extends BaseAdapter {

		int GalItemBg;
		
		public AddImgAdp(Context c) 
		{   
			// Takes the first GalleryTheme attribute as the item background resource, falling back
			// to 0, then recycles the TypedArray.
			TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);			
			GalItemBg = typArray.getResourceId(0, 0);
			typArray.recycle();
		}
		
		public int getCount() 
		{
			return mImageIds.length;
		}

		public Object getItem(int position) 
		{
			return position;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
   	   
			// A new ImageView is built on every call, and convertView is not reused.
			ImageView imgView = new ImageView(getApplicationContext()); 		

			imgView.setImageResource(mImageIds[position]);
		
			// Thumbnails are square at 23% of screen height; for example, 800 px gives 184 x 184.
			imgView.setLayoutParams(new Gallery.LayoutParams((int) (0.23f * mScreenHeight), (int) (0.23f * mScreenHeight)));
			
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			imgView.setBackgroundResource(GalItemBg);

			return imgView;
		}

	}	
}
