package com.elvodex.livewallpaper.easteregghunt.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the wallpaper system's part, which Robolectric lacks, around the real LiveWallpaperService:
 * makes the engine, gives it a surface of the display's size whose frames land in a bitmap, shows
 * it, and passes offsets and touches on.
 */
public class WallpaperHost {

	public final LiveWallpaperService service;
	public final WallpaperService.Engine engine;
	public final Bitmap frame;
	/** How many frames the engine has drawn. */
	public int frames;

	public WallpaperHost(boolean preview) throws Exception {
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		// A surface's canvas has no density, so nothing drawn on it is scaled for the screen.
		frame.setDensity(Bitmap.DENSITY_NONE);

		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			public Canvas lockCanvas() { frames++; return new Canvas(frame); }
			public void unlockCanvasAndPost(Canvas canvas) { }
			public boolean isCreating() { return false; }
			public void setKeepScreenOn(boolean screenOn) { }
			public void onUpdateSurface() { }
			public void onRelayoutContainer() { }
			public boolean onAllowLockCanvas() { return true; }
		};
		holder.setSurfaceFrameSize(frame.getWidth(), frame.getHeight());
		ReflectionHelpers.setField(engine, "mSurfaceHolder", holder);

		// The system's connection to the engine: only whether it is the preview.
		Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);

		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
	}

	public void setVisible(boolean visible) {
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	/** A home screen of five pages at the given offset. */
	public void scrollTo(float xOffset) {
		engine.onOffsetsChanged(xOffset, 0.5f, 0.25f, 0f, 0, 0);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	@SuppressWarnings("unchecked")
	public <T> T field(String name) {
		return (T) ReflectionHelpers.getField(service, name);
	}

	/** The messages logged under a tag, such as the stand-ins' "FlurryAgent" and "MMAdView". */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Lets the wallpaper run for the given time, its draw loop and timers included. */
	public void run(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
