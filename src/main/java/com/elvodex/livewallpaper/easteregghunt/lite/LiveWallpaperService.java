/*
 * Runs the egg-hunt live wallpaper. The service builds one shared scene from a loaded
 * ResourceManager: background, counter, rabbit and a fixed pool of eggs. Every engine it creates
 * draws and updates that same scene. While visible, an engine redraws through a self-reposting
 * runnable on the service's Handler. It reads egg count, egg lifetime and counter visibility from
 * Prefs at start and on each preference change, and it turns touches into score and spawned egg
 * items. The egg-item list is guarded by the surface-holder lock because touch handling adds to it
 * while drawing removes from it.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.elvodex.ads.AdManager;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.elvodex.livewallpaper.tools.OffsetsChangedHelper;
import com.elvodex.livewallpaper.tools.Timing;

import java.util.ArrayList;
import java.util.Random;

public class LiveWallpaperService extends WallpaperService {
	/**
	 * Size of the egg pool. onCreate fills every slot, but only slots 0 to mEggAmount-1 are drawn
	 * and hit-tested, so the stored egg amount must not exceed this.
	 */
	public static final int MAX_EGG_AMOUNT = 20;
	private final Handler mHandler = new Handler();
	private Random mGenerator;
	public static final String TAG = Prefs.createLogtag("LWS");
	private Rabbit mRabbit;
	private Egg[] mEggs = new Egg[MAX_EGG_AMOUNT];
	private Background mBackground;
	private Counter mCounter;
	private ResourceManager mResManager;
	public Timing mTiming;
	/**
	 * Tapped eggs become EggItem objects here. They are appended under the surface-holder lock on
	 * touch and removed in drawFrame once finishedDrawing is set.
	 */
	private ArrayList<EggItem> mEggItems = new ArrayList<EggItem>();
	private int mEggAmount = 0;
	public AdManager mAdManager;
	

	/**
	 * Resources are loaded first because the AdManager, counter, background, eggs and rabbit all
	 * receive the ResourceManager. All scene objects share one Random seeded from the clock.
	 */
	public void onCreate() {
		super.onCreate();

		mTiming = new Timing();
		mGenerator = new Random(System.currentTimeMillis());

		mResManager = new ResourceManager(this.getApplicationContext());
		mResManager.loadResources();
		mAdManager = new AdManager(this.getApplicationContext(), mResManager);

		mCounter = new Counter(this.getApplicationContext(), mResManager,
				mGenerator);
		mBackground = new Background(getApplicationContext(), mResManager,
				mGenerator);

		for (int i = 0; i < MAX_EGG_AMOUNT; i++) {
			mEggs[i] = new Egg(getApplicationContext(), mResManager, mGenerator,
					i);
		}
		mRabbit = new Rabbit(getApplicationContext(), mResManager, mGenerator);

	}

	public void onDestroy() {
		super.onDestroy();
		mResManager.unloadResources();
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	/**
	 * One drawing session on a wallpaper surface. It listens to the default shared preferences so
	 * that settings reach the shared scene objects, and it owns the redraw loop, which stops
	 * whenever the engine is hidden or its surface is destroyed.
	 */
	class LiveWallpaperEngine extends Engine implements
			OnSharedPreferenceChangeListener {
		private boolean mVisible;
		/**
		 * Set by any preference change. The background bitmap is reloaded only the next time the
		 * wallpaper becomes visible.
		 */
		private boolean reloadBackground = false;
		/**
		 * Renders one frame when run. Every path that draws or posts removes pending copies first,
		 * so at most one frame is ever queued.
		 */
		private final Runnable mDrawEverything = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		/**
		 * Horizontal scroll of the scene in pixels. drawFrame recomputes it only when the offsets
		 * helper reports a change.
		 */
		private float mXOffset;
		private OffsetsChangedHelper mOffsetsChangedHelper;

		/**
		 * Registers for changes and then applies the current settings once, so they are in place
		 * before the first frame. onDestroy undoes the registration.
		 */
		LiveWallpaperEngine() {
			super();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(LiveWallpaperService.this
							.getApplicationContext());
			prefs.registerOnSharedPreferenceChangeListener(this);
			setPreferences(prefs);
		}

		/**
		 * Each value comes through Prefs, which returns fixed defaults in lite mode. Difficulty
		 * becomes lifeDuration for every egg and for the rabbit's golden egg.
		 */
		private void setPreferences(SharedPreferences prefs) {
			mEggAmount = Prefs.getEggAmount(LiveWallpaperService.this
					.getApplicationContext());

			for (int i = 0; i < MAX_EGG_AMOUNT; i++) {
				if (mEggs[i] != null) {
					mEggs[i].lifeDuration = Prefs
							.getDifficulty(LiveWallpaperService.this
									.getApplicationContext());
				}
			}

			mCounter.enableCounter = Prefs
					.getEnableCounter(LiveWallpaperService.this
							.getApplicationContext());

			mRabbit.goldenEgg.lifeDuration = Prefs
					.getDifficulty(LiveWallpaperService.this
							.getApplicationContext());
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// Any key at all flags the background for reload, and the AdManager also receives the
			// key.
			reloadBackground = true;
			setPreferences(prefs);
			
			mAdManager.onPreferenceChanged(key);
		}

		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);

			// The helper is sized from the background bitmap's width, so bitmaps must already be
			// loaded; the service's onCreate does that.
			mOffsetsChangedHelper = new OffsetsChangedHelper(
					mResManager.backgroundBitmap.getWidth(), isPreview());

			
			mAdManager.setIsPreview(isPreview());
			
		}

		public void onDestroy() {
			super.onDestroy();
			PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this
					.getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
			mHandler.removeCallbacks(mDrawEverything);
		}

		/**
		 * Becoming visible starts a FlurryUtils session, applies any pending background reload and
		 * draws directly, which restarts the posting loop. Hiding ends the session and cancels the
		 * queued frame.
		 */
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				FlurryUtils.onStartSession(LiveWallpaperService.this);
				mHandler.removeCallbacks(mDrawEverything);

				if (reloadBackground) {
					mResManager.reloadBackground();
					reloadBackground = false;
				}

				drawFrame();
			} else {
				FlurryUtils.onEndSession(LiveWallpaperService.this);
				mHandler.removeCallbacks(mDrawEverything);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			// The background is laid out first because the rabbit and eggs are positioned from its
			// left and top.
			mHandler.removeCallbacks(mDrawEverything);

			mResManager.setDimensions();

			mBackground.resetPosition(0, 0);
			mRabbit.resetPosition(mBackground.left, mBackground.top);

			mCounter.resetPosition(0, 0);

			for (int i = 0; i < MAX_EGG_AMOUNT; i++) {
				mEggs[i].resetPosition(mBackground.left, mBackground.top);
			}

			mAdManager.resetPosition(0,0);
			
			// Draws at once so the new layout shows without waiting for the loop.
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			
			mAdManager.onSurfaceCreated();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {

			super.onSurfaceDestroyed(holder);
			mVisible = false;
			// Drops the queued frame so the loop does not try to draw on a surface that no longer
			// exists.
			mHandler.removeCallbacks(mDrawEverything);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			float currentXOffset = xOffset;

			// In preview the offset is pinned to 0.5, so the scene stays centred whatever the host
			// reports.
			if (isPreview()) {
				currentXOffset = 0.5f;
			}

			mOffsetsChangedHelper.onOffsetsChanged(currentXOffset, yOffset,
					xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mOffsetsChangedHelper.onTouchChangeOffsets(event);
			
			// check for ad events before anything else
			if ( event.getAction() == MotionEvent.ACTION_DOWN && mAdManager.handleTouch(event) ) {
				// no more processing from this event
			} else {
				// A rabbit hit adds 5. Eggs are then tested from the highest active slot down, and
				// only the first hit counts: it spawns an EggItem at that egg's position and adds
				// 1. The rabbit and one egg can both score from the same event.
				if (mRabbit.onTouch(event)) {
					mCounter.add(5);
				}
				for (int i = (mEggAmount - 1); i >= 0; i--) {
					if (mEggs[i].onTouch(event)) {
						// Same lock drawFrame holds while iterating mEggItems.
						synchronized (getSurfaceHolder()) {
							EggItem item = new EggItem(
									getApplicationContext(), mResManager,
									mGenerator);
							item.resetPosition(mEggs[i].left, mEggs[i].top);
							mEggItems.add(item);

						}
						mCounter.add(1);
						break;
					}
				}
			}
			
		}

		/**
		 * Walks backwards so a removal does not shift items still to be checked. For example, with
		 * [a, b, c] where b and c are finished, removing index 2 and then index 1 leaves [a].
		 */
		private void handleEggItemsRemoval() {
			synchronized (getSurfaceHolder()) {
				for (int i = mEggItems.size() - 1; i >= 0; i--) {
					if (mEggItems.get(i).finishedDrawing) {
						mEggItems.remove(i);
					}
				}
			}
		}

		/**
		 * Draws one frame, then schedules the next. The scroll offset is the spare background
		 * width times the helper's offset fraction, negated. For example, a 960 px background on a
		 * 480 px screen at 0.5 gives -(960-480)*0.5 = -240.
		 */
		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					if (mOffsetsChangedHelper.offsetsChanged()) {
						mXOffset = -(mBackground.width - ResourceManager.screenWidth)
								* mOffsetsChangedHelper.getCurrentOffsetX();
					}

					c.save();

					// Filled first, so the frame stays plain black until bitmaps are loaded.
					c.drawColor(Color.BLACK);
					
					if (mResManager.bitmapsLoaded) {
		
						mTiming.update();
						mAdManager.update(0);
						
						
						// Layers go back to front: background, eggs, rabbit, then middleground and
						// foreground over them, and last egg items, counter and ads.
						mBackground.drawBackground(c, mXOffset);

						for (int i = 0; i < mEggAmount; i++) {
							mEggs[i].draw(c, mXOffset);
						}

						mRabbit.draw(c, mXOffset);
						
						mBackground.drawMiddleground(c, mXOffset);
						mBackground.drawForeground(c, mXOffset);

						synchronized (holder) {
							for (int i = 0; i < mEggItems.size(); i++) {
								mEggItems.get(i).draw(c, mXOffset);
							}
						}

						mCounter.draw(c, mXOffset);

						// Items with finishedDrawing set are removed only after this frame's draw
						// pass.
						handleEggItemsRemoval();

						mAdManager.draw( c, 0);
					}
					

					c.restore();
				}
			} finally {
				// Runs in finally so a locked canvas is posted even if a draw call throws. An
				// exception from posting is printed and swallowed.
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// With USE_SMOOTHER_ANIMATIONS the next frame is posted at once; otherwise it waits 40
			// ms, which caps the loop near 25 frames per second. Nothing is posted while not
			// visible, and that ends the loop.
			mHandler.removeCallbacks(mDrawEverything);
			if (isVisible()) {
				if (Timing.USE_SMOOTHER_ANIMATIONS) {
					mHandler.post(mDrawEverything);
				} else {
					mHandler.postDelayed(mDrawEverything, 40);
				}
			}

			mTiming.updateFps();

		}

	}
}
