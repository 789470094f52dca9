/*
 * Loads, scales and frees the bitmaps the wallpaper draws, and measures the display into static
 * fields that other classes read, such as scaleDownTo in Rabbit.resetPosition. The constructor
 * stores the Resources statically and calls setDimensions, and the static loaders depend on both,
 * so an instance must exist before they are used. loadResources decodes each drawable at its file
 * pixel size, rescales it by scaleDownTo and, if memory runs out, frees everything and retries at
 * a lower colour depth. reloadBackground swaps only the background and middleground pair chosen in
 * Prefs.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ResourceManager {
	private Context context;
	private static Resources resources;
	
	/**
	 * Egg frames form a 4x4 grid and item frames a 5x3 grid; rows 0 to 3 of itemBitmaps hold three
	 * separately decoded copies of one drawable, row 4 three different drawables.
	 */
	public Bitmap[][] eggBitmaps, itemBitmaps;
	public Bitmap foregroundBitmap, backgroundBitmap, middlegroundBitmap;
	public Bitmap[] rabbitIdleBitmaps, rabbitBasketBitmaps, rabbitBasketBlinkBitmaps;	// three rabbit animations packed in a single Sprite
	public Bitmap[] goldenEggBitmaps;
	
	public boolean bitmapsLoaded;
	
	/**
	 * Factor from the longest display edge to bitmap and position size, maxDimension / 1280: 1920
	 * gives 1.5 and 960 gives 0.75. It stays 0 until setDimensions runs.
	 */
	public static float scaleDownTo;
	public static float scale;
	/**
	 * Static and overwritten by each setDimensions call, so all instances share the latest
	 * measurement.
	 */
	public static int screenWidth, screenHeight, maxDimension, minDimension,
			smallestScreenWidth, smallestScreenHeight, largestScreenWidth, largestScreenHeight;
	public static int orientation;
	private static final String LOGTAG = "RM";
	
	public final static Bitmap.Config BITMAP_CONFIG_LOW = Bitmap.Config.ARGB_4444;
	public final static Bitmap.Config BITMAP_CONFIG_DEFAULT = Bitmap.Config.ARGB_8888;
	public final static Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;
	
	public ResourceManager(Context context) {
		eggBitmaps = new Bitmap[4][4];
		goldenEggBitmaps = new Bitmap[6];
		rabbitIdleBitmaps = new Bitmap[3];
		rabbitBasketBitmaps = new Bitmap[3];
		rabbitBasketBlinkBitmaps = new Bitmap[2];
		itemBitmaps = new Bitmap[5][3];

		this.context = context;
		// Set before setDimensions, which reads it through the static calculateMinMaxValues.
		resources = context.getResources();
		bitmapsLoaded = false;
		
		setDimensions();
	}
	
	public void setDimensions() {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		calculateMinMaxValues(display);
		
		scale = resources.getDisplayMetrics().density;
		orientation = resources.getConfiguration().orientation;
		
        scaleDownTo = maxDimension / 1280f;
	}

	/**
	 * screenWidth and screenHeight are first taken from the raw size, getSize() or the display
	 * metrics, but these serve only as fallbacks for the smallest and largest sizes, since the end
	 * of the method resets them to the display metrics.
	 */
	@SuppressWarnings("deprecation")
    private static void calculateMinMaxValues(Display display) {
		/* getRawWidth() and getRawHeight() are hidden methods, so they're called through reflection. If that fails, getSize() is
		 * tried next, and the display metrics are used as the last resort. */
		
		if(Build.VERSION.SDK_INT >= 13) {	// use getRawWidth() and getRawHeight() for devices running API 13 or higher
			try {
				Method getRawWidthHiddenMethod = Display.class.getMethod("getRawWidth");
				Method getRawHeightHiddenMethod = Display.class.getMethod("getRawHeight");
				
				screenWidth = (Integer)getRawWidthHiddenMethod.invoke(display);
				screenHeight = (Integer)getRawHeightHiddenMethod.invoke(display);
			} catch(Exception ex) {
				// failed, use getSize() then
				try {
					Point size = new Point();
					Method getSizeMethod = display.getClass().getMethod("getSize", android.graphics.Point.class);
					getSizeMethod.invoke(display, size);
					
					screenWidth = size.x;
					screenHeight = size.y;
				} catch(Exception ex2) {
					// failed, use getDisplayMetrics() then
					screenWidth = resources.getDisplayMetrics().widthPixels;
					screenHeight = resources.getDisplayMetrics().heightPixels;
				}
			}
		} else {	// for device running below API 13, use getDisplayMetrics()
			screenWidth = resources.getDisplayMetrics().widthPixels;
			screenHeight = resources.getDisplayMetrics().heightPixels;
		}
		
		// getCurrentSizeRange reports the smallest and largest app area across rotations; when it
		// is absent or throws, the one measured size stands for both.
		if(Build.VERSION.SDK_INT >= 16) {
			try {
				Point outSmallestSize = new Point();
				Point outLargestSize = new Point();
				Method getCurrentSizeRangeMethod = display.getClass().getMethod(
						"getCurrentSizeRange",
						android.graphics.Point.class,
						android.graphics.Point.class);
				getCurrentSizeRangeMethod.invoke(display, outSmallestSize, outLargestSize);
				
				smallestScreenWidth = outSmallestSize.x;
				smallestScreenHeight = outSmallestSize.y;
				largestScreenWidth = outLargestSize.x;
				largestScreenHeight = outLargestSize.y;
			} catch(Exception ex) {
				smallestScreenWidth = screenWidth;
				smallestScreenHeight = screenHeight;
				largestScreenWidth = screenWidth;
				largestScreenHeight = screenHeight;
			}
		} else {
			smallestScreenWidth = screenWidth;
			smallestScreenHeight = screenHeight;
			largestScreenWidth = screenWidth;
			largestScreenHeight = screenHeight;
		}

		// From here screenWidth and screenHeight hold the display metrics in the current
		// orientation, which isTablet and isXoom test.
		screenWidth = resources.getDisplayMetrics().widthPixels;
		screenHeight = resources.getDisplayMetrics().heightPixels;
		
		// Longest edge available in any rotation and shortest edge: largest 1920x1848 with
		// smallest 1080x1008 gives 1920 and 1008.
		maxDimension = Math.max(largestScreenWidth, largestScreenHeight);
		minDimension = Math.min(smallestScreenWidth, smallestScreenHeight);
	}
	
	public static boolean isPortrait() {
		// anything that isn't landscape or square counts as portrait
		return(orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_SQUARE);
	}

	/**
	 * Tests raw pixels, not density-independent units, and needs both edges at least 600 px, so
	 * the orientation does not change the answer.
	 */
	public static boolean isTablet() {
		return (screenWidth >= 600 && screenHeight >= 600);
	}
	
	public static boolean isXoom() {
		return (screenWidth >= 800 && screenHeight >= 800);
	}

	/**
	 * An OutOfMemoryError at ARGB_8888 frees whatever was decoded and retries everything at
	 * ARGB_4444; a second one reaches the caller with bitmapsLoaded still false.
	 */
	public void loadResources() {
		try {
			loadResourcesWorker(BITMAP_CONFIG_DEFAULT);
		} catch(OutOfMemoryError e) {
			unloadResources();
			loadResourcesWorker(BITMAP_CONFIG_LOW);
		}
	}

	public void loadResourcesWorker(Bitmap.Config config) {
		// Every call passes scaleDown true and scaleValue 1, so each bitmap ends at its file pixel
		// size times scaleDownTo.
		foregroundBitmap = loadBitmap(R.drawable.bushes_foreground, config, true, 1);
		
		eggBitmaps[0][0] = loadBitmap(R.drawable.egg_1_01, config, true, 1);
		eggBitmaps[0][1] = loadBitmap(R.drawable.egg_1_02, config, true, 1);
		eggBitmaps[0][2] = loadBitmap(R.drawable.egg_1_03, config, true, 1);
		eggBitmaps[0][3] = loadBitmap(R.drawable.egg_1_04, config, true, 1);
		eggBitmaps[1][0] = loadBitmap(R.drawable.egg_2_01, config, true, 1);
		eggBitmaps[1][1] = loadBitmap(R.drawable.egg_2_02, config, true, 1);
		eggBitmaps[1][2] = loadBitmap(R.drawable.egg_2_03, config, true, 1);
		eggBitmaps[1][3] = loadBitmap(R.drawable.egg_2_04, config, true, 1);
		eggBitmaps[2][0] = loadBitmap(R.drawable.egg_3_01, config, true, 1);
		eggBitmaps[2][1] = loadBitmap(R.drawable.egg_3_02, config, true, 1);
		eggBitmaps[2][2] = loadBitmap(R.drawable.egg_3_03, config, true, 1);
		eggBitmaps[2][3] = loadBitmap(R.drawable.egg_3_04, config, true, 1);
		eggBitmaps[3][0] = loadBitmap(R.drawable.egg_4_01, config, true, 1);
		eggBitmaps[3][1] = loadBitmap(R.drawable.egg_4_02, config, true, 1);
		eggBitmaps[3][2] = loadBitmap(R.drawable.egg_4_03, config, true, 1);
		eggBitmaps[3][3] = loadBitmap(R.drawable.egg_4_04, config, true, 1);
		
		goldenEggBitmaps[0] = loadBitmap(R.drawable.egg_gold_01, config, true, 1);
		goldenEggBitmaps[1] = loadBitmap(R.drawable.egg_gold_02, config, true, 1);
		goldenEggBitmaps[2] = loadBitmap(R.drawable.egg_gold_03, config, true, 1);
		goldenEggBitmaps[3] = loadBitmap(R.drawable.egg_gold_04, config, true, 1);
		goldenEggBitmaps[4] = loadBitmap(R.drawable.egg_gold_05, config, true, 1);
		goldenEggBitmaps[5] = loadBitmap(R.drawable.egg_gold_06, config, true, 1);

		itemBitmaps[0][0] = loadBitmap(R.drawable.item_chick, config, true, 1);
		itemBitmaps[0][1] = loadBitmap(R.drawable.item_chick, config, true, 1);
		itemBitmaps[0][2] = loadBitmap(R.drawable.item_chick, config, true, 1);
		itemBitmaps[1][0] = loadBitmap(R.drawable.item_jellybeans, config, true, 1);
		itemBitmaps[1][1] = loadBitmap(R.drawable.item_jellybeans, config, true, 1);
		itemBitmaps[1][2] = loadBitmap(R.drawable.item_jellybeans, config, true, 1);
		itemBitmaps[2][0] = loadBitmap(R.drawable.item_lollipop, config, true, 1);
		itemBitmaps[2][1] = loadBitmap(R.drawable.item_lollipop, config, true, 1);
		itemBitmaps[2][2] = loadBitmap(R.drawable.item_lollipop, config, true, 1);
		itemBitmaps[3][0] = loadBitmap(R.drawable.item_wrapped_candy, config, true, 1);
		itemBitmaps[3][1] = loadBitmap(R.drawable.item_wrapped_candy, config, true, 1);
		itemBitmaps[3][2] = loadBitmap(R.drawable.item_wrapped_candy, config, true, 1);
		
		itemBitmaps[4][0] = loadBitmap(R.drawable.item_rabbitcoin_1, config, true, 1);
		itemBitmaps[4][1] = loadBitmap(R.drawable.item_rabbitcoin_2, config, true, 1);
		itemBitmaps[4][2] = loadBitmap(R.drawable.item_rabbitcoin_3, config, true, 1);
		
		rabbitIdleBitmaps[0] = loadBitmap(R.drawable.newbunny_idle_01, config, true, 1);
		rabbitIdleBitmaps[1] = loadBitmap(R.drawable.newbunny_idle_02, config, true, 1);
		rabbitIdleBitmaps[2] = loadBitmap(R.drawable.newbunny_idle_03, config, true, 1);
		rabbitBasketBitmaps[0] = loadBitmap(R.drawable.newbunny_basket_01, config, true, 1);
		rabbitBasketBitmaps[1] = loadBitmap(R.drawable.newbunny_basket_02, config, true, 1);
		rabbitBasketBitmaps[2] = loadBitmap(R.drawable.newbunny_basket_03, config, true, 1);
		rabbitBasketBlinkBitmaps[0] = loadBitmap(R.drawable.newbunny_basketblink_01, config, true, 1);
		rabbitBasketBlinkBitmaps[1] = loadBitmap(R.drawable.newbunny_basketblink_02, config, true, 1);
		
		reloadBackground();
		
		// Set only after the last bitmap, background pair included, has loaded without error.
		bitmapsLoaded = true;
	}
	
	public void reloadBackground() {
		try {
			reloadBackgroundWorker(BITMAP_CONFIG_DEFAULT);
		} catch(OutOfMemoryError e) {
			// The retry frees nothing beyond the background pair, which reloadBackgroundWorker
			// releases first anyway.
			reloadBackgroundWorker(BITMAP_CONFIG_LOW);
		}
	}
	
	public void reloadBackgroundWorker(Bitmap.Config config) {
		// Freeing the old pair before decoding avoids holding both at once; a Prefs value outside
		// 0 to 2 leaves both fields null.
		backgroundBitmap = unloadBitmap(backgroundBitmap);
		middlegroundBitmap = unloadBitmap(middlegroundBitmap);
		System.gc();
		
		switch(Prefs.getBackground(context)) {
		case 0:
			backgroundBitmap = loadBitmap(R.drawable.background_01, config, true, 1);
			// The middleground uses ARGB_4444 whatever config was passed.
			middlegroundBitmap = loadBitmap(R.drawable.flowers_01, BITMAP_CONFIG_LOW, true, 1);
			break;
			
		case 1:
			backgroundBitmap = loadBitmap(R.drawable.background_02, config, true, 1);
			middlegroundBitmap = loadBitmap(R.drawable.flowers_02, BITMAP_CONFIG_LOW, true, 1);
			break;
		
		case 2:
			backgroundBitmap = loadBitmap(R.drawable.background_03, config, true, 1);
			middlegroundBitmap = loadBitmap(R.drawable.flowers_03, BITMAP_CONFIG_LOW, true, 1);
			break;
		}
	}

	private static Bitmap[] loadBitmaps(int resIdArray, Bitmap.Config config, boolean scaleDown, float scaleValue) throws OutOfMemoryError {
		// resIdArray must be a resource reference to an array ("Drawable" type) XML
		
		TypedArray drawableArray = resources.obtainTypedArray(resIdArray);
		Bitmap[] bitmapArray = new Bitmap[drawableArray.length()];
		
		for(int i = 0; i < drawableArray.length(); i++) {
			bitmapArray[i] = loadBitmap(drawableArray.getResourceId(i, -1), config, scaleDown, scaleValue);
		}
		
		return bitmapArray;
	}
	
	public static Bitmap loadBitmap(int resId, Bitmap.Config config, boolean scaleDown, float scaleValue) throws OutOfMemoryError {
		// note: scaleValue = 0 is treated like a scaleValue of 1
		
		Bitmap bitmap = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		options.inDither = false;

		// With scaleDown the decode skips density scaling, so the bitmap matches the file size
		// that createSmallerBitmap2 reads through getBitmapSize; without it BitmapFactory scales
		// by density and no resize follows.
		if(scaleDown) {
			options.inScaled = false;
		} else {
			options.inScaled = true;	// not necessary (default=true)
		}

		bitmap = BitmapFactory.decodeResource(resources, resId, options);

		if(scaleDown) {
			// create new smaller bitmap
			float scaleFactor;
			// Example: scaleDownTo 0.75 and scaleValue 2 give 1.5, turning a 200x100 drawable into
			// 300x150; factors above 1 enlarge.
			if(scaleValue != 0) {
				scaleFactor = scaleDownTo * scaleValue;
			} else {
				scaleFactor = scaleDownTo;
			}
			bitmap = createSmallerBitmap2(bitmap, resId, scaleFactor, config);
		}

		return bitmap;
	}
	
	/**
	 * Creates a scaled instance of the given source Bitmap and recycles the source.
	 * 
	 * The scaling is done manually rather than through inScaleDensity/inSampleSize in the BitmapFactory.Options call.
	 * 
	 * @param source		Source Bitmap to create a scaled instance of.
	 * @param resId			Resource id of the source Bitmap, used to read its original size.
	 * @param scaleValue	Value of the scale (ie: 0f - 1f).
	 * @param config		Config to use when creating the new Bitmap.
	 * @return Scaled instance of the given source Bitmap.
	 */
	public static Bitmap createSmallerBitmap2(Bitmap source, int resId, float scaleValue, Bitmap.Config config) {
		// Target size comes from the resource bounds, truncated toward zero: 201 px at 0.75 gives
		// 150; a zero result makes createBitmap throw IllegalArgumentException.
		int[] size = getBitmapSize(resId);
		final int newWidth = (int)(size[0] * scaleValue);
		final int newHeight = (int)(size[1] * scaleValue);
		
		Bitmap retBitmap = Bitmap.createBitmap(newWidth, newHeight, config);
		
		float ratioX = newWidth / (float)source.getWidth();
		float ratioY = newHeight / (float)source.getHeight();
		float middleX = newWidth / 2.0f;
		float middleY = newHeight / 2.0f;
		
		Matrix scaleMatrix = new Matrix();
		// Scaling about the target centre fills the target with the source drawn centred there:
		// its left edge, middleX minus half the source width, maps to middleX minus newWidth/2,
		// which is 0.
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(retBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(source, middleX - source.getWidth() / 2, middleY - source.getHeight() / 2, new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// The source is recycled here, so callers must use only the returned bitmap.
		source.recycle();
		
		return retBitmap;
	}
	
	public static String getResourceName(int resId) {
		// Uses the context from CustomApplication rather than the static resources field.
		return CustomApplication.getContext().getResources().getResourceEntryName(resId);
	}
	
	public static int[] getBitmapSize(int resId) {
		// get the size of the bitmap resource without loading it into memory
		
		int[] size = new int[2];
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decode: no pixels are allocated, decodeResource returns null and only
		// outWidth and outHeight are filled, kept at file pixel size by inScaled false.
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		
		BitmapFactory.decodeResource(resources, resId, options);
		
		size[0] = options.outWidth;
		size[1] = options.outHeight;
		
		return size;
	}
	
    public void unloadBitmaps(Bitmap[][] bitmaps) {
		for(int i=0; i<bitmaps.length; i++){
			for(int j=0; j<bitmaps[i].length; j++) {
				bitmaps[i][j] = unloadBitmap(bitmaps[i][j]);
			}
		}
	}
	
	public void unloadBitmaps(Bitmap[] bitmaps) {
		for(int i=0; i<bitmaps.length; i++){
			bitmaps[i] = unloadBitmap(bitmaps[i]);
		}
	}
	
	/**
	 * Returns null so a caller can recycle and clear a field in one assignment; null input is
	 * ignored.
	 */
	public Bitmap unloadBitmap(Bitmap bitmap) {
		if(bitmap != null) bitmap.recycle();
		return null;
	}
	
	public void unloadResources() {
		bitmapsLoaded = false;
		
		backgroundBitmap = unloadBitmap(backgroundBitmap);
		middlegroundBitmap = unloadBitmap(middlegroundBitmap);
		foregroundBitmap = unloadBitmap(foregroundBitmap);
		unloadBitmaps(eggBitmaps);
		unloadBitmaps(goldenEggBitmaps);
		unloadBitmaps(rabbitBasketBitmaps);
		unloadBitmaps(rabbitIdleBitmaps);
		unloadBitmaps(rabbitBasketBlinkBitmaps);
		unloadBitmaps(itemBitmaps);
		
		// Only asks the VM to collect the dropped bitmaps.
		System.gc();
	}
}
