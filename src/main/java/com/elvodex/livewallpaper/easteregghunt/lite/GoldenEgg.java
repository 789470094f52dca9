/*
 * A single golden egg that fades in at a fixed spot and bounces in place. It then either fades out
 * when its timed kill runs, or cracks when tapped. A tap also creates an EggItem coin, which draw
 * keeps animating until the coin reports finishedDrawing. The state field drives fading (SPAWNING
 * or DYING), while animation picks the drawing (BOUNCING or CRACKING); the two fields reuse
 * overlapping constant values, so they must not be compared with each other. spawnEgg must be
 * called to show the egg, and the Handler's callbacks run on the thread that created the object.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

/**
 * Golden egg sprite that inherits from <code>Sprite</code>.
 */
public class GoldenEgg extends Sprite {

	public static final float DEG = (float) (Math.PI/180);

	Handler handler = new Handler();
	Paint paint = new Paint();
	EggItem item;
	

	int alpha = 0;
	int counter = 0;
	int state = 0;
	int animation = 0;
	int lifeDuration = 0;

	float bounceOffset = 0;
	float bounceSpeed = 0;
	float bounceHeight = 0;
	float baseLeft = 0;
	float baseTop = 0;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param rm
	 * @param gen
	 */
	protected GoldenEgg(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);
		this.width = rm.goldenEggBitmaps[0].getWidth();
		this.height = rm.goldenEggBitmaps[0].getHeight();
		this.counter = gen.nextInt(360);
		this.bounceSpeed = gen.nextFloat() * 10.0f + 25.0f;
		this.bounceHeight = gen.nextFloat() * 15.0f + 10.0f;
		this.numFrames = rm.goldenEggBitmaps.length;
		this.animationFps = 100;
		// Frames step only while cracking, so a bouncing egg stays until tapped or its life ends.
		this.animated = false;
	}

	/**
	 * Draws egg on canvas if it is visible.
	 */
	@Override
	public void draw(Canvas c, float xOffset) {

		if (visible) {
			
			switch (animation) {
			case BOUNCING:
				c.drawBitmap(rm.goldenEggBitmaps[0], left + this.offset, top - bounceOffset , paint);
				break;
				
			case CRACKING:
				c.drawBitmap(rm.goldenEggBitmaps[index], left + this.offset, top - bounceOffset, paint);
				break;
			}
			
			update(xOffset);
		}
		
		// The item is handled outside the visible check, so the coin keeps rising after the egg
		// has cracked and been hidden.
		if (item != null) {
			if (item.finishedDrawing) {
				item = null;
			} else {
				item.draw(c, xOffset);
			}
		}
		
	}

	/**
	 * Updates the position of egg if it is animated.
	 */
	@Override
	public void update(float xOffset) {
		
		super.update(xOffset);
		
		switch (state) {
			case SPAWNING:
				alpha += 51 * Timing.getDrawDelay();
				if (alpha > MAX_ALPHA_INT) {alpha = MAX_ALPHA_INT;}
				paint.setAlpha(alpha);
				break;
				
			case DYING:
				alpha -= 51 * Timing.getDrawDelay();
				if (alpha < 0) {
					alpha = 0;
					visible = false;
					resetPosition(baseLeft, baseTop);
				}
				
				paint.setAlpha(alpha);
				break;
		}

		switch (animation) {
		case BOUNCING:
			// The angle is counter × bounceSpeed degrees, and the negative half of the sine is
			// clamped to zero, so the egg rests on the ground for half of each cycle. Example:
			// counter 4 and bounceSpeed 30 give 120°, and sin ≈ 0.87 is then scaled by
			// bounceHeight and scale.
			bounceOffset = (float) Math.sin(Math.toRadians(counter * bounceSpeed)) * bounceHeight * ResourceManager.scale;
			if (bounceOffset == 0) {
				bounceSpeed = gen.nextFloat() * 10.0f + 25.0f;
				bounceHeight = gen.nextFloat() * 15.0f + 10.0f;
			} else if (bounceOffset < 0) {
				bounceOffset = 0;
			}
			break;
			
		case CRACKING:
			break;
		}

		counter += 2.5f * Timing.getDrawDelay();
				
	}
	
	Runnable startBouncingRunnable = new Runnable() {
		public void run() {
			animation = BOUNCING;
		}
	};
	
	Runnable respawnEggRunnable = new Runnable() {
		public void run() {
			spawnEgg();
		}
	};
	
	Runnable killEggRunnable = new Runnable() {
		public void run() {
			startDying();
		}
	};

	/**
	 * Starts egg animation
	 */
	public void spawnEgg() {
		visible = true;
		state = SPAWNING;
		alpha = 0;
		paint.setAlpha(0);
		counter = 0;
		animation = BOUNCING;
		
		// The delay is lifeDuration plus a random offset from -300 to 299 ms, so the start of the
		// fade-out varies a little with each spawn.
		handler.postDelayed(killEggRunnable, lifeDuration + gen.nextInt(600) - 300);
	}
	
	public void startDying() {
		state = DYING;
		alpha = MAX_ALPHA_INT;
	}

	public boolean onTouch(MotionEvent event) {
		boolean response = false;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN && visible && animation != CRACKING) {
			float tX = event.getX(), tY = event.getY();
			
			if (tX > left + this.offset && 
				tX < left + this.offset + width && 
				tY > top - bounceOffset && 
				tY < top - bounceOffset + height){

				animated = true;
				index = 0;
				animation = CRACKING;
				
				// Pending kill and bounce callbacks are dropped, so a fade-out cannot start during
				// the crack frames.
				handler.removeCallbacks(killEggRunnable);
				handler.removeCallbacks(startBouncingRunnable);
				
				// Only one coin exists at a time; a new one is made only after the previous one
				// has reported finishedDrawing and been cleared in draw.
				if (item == null) {
					item = new EggItem(context, rm, gen);
					item.resetPosition(left, top, ISprite.ITEM_TYPE_COIN);
				}
				
				response = true;
			}
		}
		
		return response;
	}
	
	public void resetPosition(float baseLeft, float baseTop) {
		animation = BOUNCING;
		this.baseLeft = baseLeft;
		this.baseTop = baseTop;
		// The egg always returns to the same place, 210 by 155 scaled units from the base point,
		// and stays hidden until spawnEgg runs.
		left = this.baseLeft + 210 * ResourceManager.scaleDownTo;
		top = this.baseTop + 155 * ResourceManager.scaleDownTo;
		this.visible = false;
	}

	/**
	 * Event processing once egg animation has completed.
	 */
	public void onAnimationEnd(Animation animation) {
		animated = false;
		index = 0;
		visible = false;
		resetPosition(baseLeft, baseTop);
	}

	public void onAnimationTick() {

	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
