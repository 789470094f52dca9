package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;
import com.elvodex.livewallpaper.tools.Utils;

import java.util.Random;

/**
 * Egg sprite that inherits from <code>Sprite</code>.
 */
public class Egg extends Sprite {

	public static final float DEG = (float) (Math.PI/180);

	Handler handler = new Handler();
	Paint paint = new Paint();
	

	int alpha = 0;
	int positionIndex = 0;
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
	 * @param positionIndex
	 */
	protected Egg(Context context, ResourceManager rm, Random gen, int positionIndex) {
		super(context, rm, gen);
		// Size comes from the first frame of egg type 0 and is used for every type and frame, both
		// in the hit test and in placement.
		this.width = rm.eggBitmaps[0][0].getWidth();
		this.height = rm.eggBitmaps[0][0].getHeight();

		this.positionIndex = positionIndex;
		// Random start phase in 0..359 degrees so eggs created together do not bounce in step.
		this.counter = gen.nextInt(360);
		this.animationFps = 100;
		// Frames step only while cracking, so a bouncing egg stays until tapped or its life ends.
		this.animated = false;
		this.randomizeBounce();
		
		// lifeDuration is still 0 here, so the kill fires after about -300..+299 ms; spawnEgg
		// schedules the same kill again.
		handler.postDelayed(killEggRunnable, lifeDuration + gen.nextInt(600) - 300);
	}
	
	private void randomizeBounce () {
		bounceSpeed = Utils.getRandomFloat(35, 55);
		bounceHeight = Utils.getRandomFloat(10, 25);
	}

	/**
	 * Draws egg on canvas if it is visible.
	 */
	@Override
	public void draw(Canvas c, float xOffset) {

		if (visible) {
			
			switch (animation) {
			case BOUNCING:
				// bounceOffset is subtracted, so the egg rises above its resting top.
				c.drawBitmap(rm.eggBitmaps[type][0], left + xOffset, top - bounceOffset , paint);
				break;
				
			case CRACKING:
				c.drawBitmap(rm.eggBitmaps[type][index], left + xOffset, top - bounceOffset, paint);
				break;
			}
			
			// Update runs after drawing, so this frame shows the state from the previous update.
			update(xOffset);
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
				// Alpha is an int, so the float product is truncated. With a draw delay of 1 it
				// gains 51 per step and is fully opaque after 5 steps.
				alpha += 51 * Timing.getDrawDelay();
				if (alpha > MAX_ALPHA_INT) {alpha = MAX_ALPHA_INT;}
				paint.setAlpha(alpha);
				break;
				
			case DYING:
				alpha -= 51 * Timing.getDrawDelay();
				// Once fully faded, the egg is hidden, moved to a new spot, and respawned 750 ms
				// later.
				if (alpha < 0) {
					alpha = 0;
					visible = false;
					resetPosition(baseLeft, baseTop);
					handler.postDelayed(respawnEggRunnable, 750);
				}
				
				paint.setAlpha(alpha);
				break;
		}

		switch (animation) {
		case BOUNCING:
			// Only the positive half of the sine lifts the egg, so it rests on the ground for half
			// of each cycle. For example, counter 90, height 20 and scale 1 give 20 px.
			bounceOffset = (float) Math.sin(Math.toRadians(counter)) * bounceHeight * ResourceManager.scale;
			if (bounceOffset < 0) {bounceOffset = 0;}
			break;
			
		case CRACKING:
			break;
		}

		// counter is an int, so the sum is truncated. With speed 40.7 and delay 1 it gains 40
		// degrees per step, which is 9 steps per cycle.
		counter += bounceSpeed * Timing.getDrawDelay();

		if (counter >= 360) {
			counter -= 360;
			// Each full cycle gets a new speed and height.
			this.randomizeBounce();
		}
				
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
		
		handler.postDelayed(killEggRunnable, lifeDuration + this.gen.nextInt(600) - 300);
	}
	
	public void startDying() {
		state = DYING;
		alpha = MAX_ALPHA_INT;
	}
	
	/**
	 * Process touch on egg. 
	 * 
	 * If egg is visible, and touch point is within its bounds,
	 * then return true, which message handler can use to remove egg.
	 *  
	 * @param event - MotionEvent containing the details of the user touching the screen.
	 * @return result of the operation
	 */
	public boolean onTouch(MotionEvent event) {
		boolean response = false;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN && visible) {
			float tX = event.getX(), tY = event.getY();
			
			// The hit box is raised by bounceOffset, as the egg is drawn.
			if (tX > left + offset && 
				tX < left + offset + width && 
				tY > top - bounceOffset && 
				tY < top - bounceOffset + height){

				animated = true;
				index = 0;
				animation = CRACKING;
				
				// Cancelling the pending kill keeps a cracking egg from fading out. onAnimationEnd
				// handles the respawn.
				handler.removeCallbacks(killEggRunnable);
				handler.removeCallbacks(startBouncingRunnable);
				
				response = true;
			}
		}
		
		return response;
	}
	
	/**
	 * Repositions egg to new location.
	 * 
	 * @param baseLeft - background left offset
	 * @param baseTop - background top offset
	 */
	public void resetPosition (float baseLeft, float baseTop) {
		this.type = gen.nextInt(4);
		this.numFrames = rm.eggBitmaps[type].length;
		animation = BOUNCING;
		
		this.baseLeft = baseLeft;
		this.baseTop = baseTop;
		
		float rabbitLeft = baseLeft + 450f * ResourceManager.scaleDownTo;
		float rabbitTop = baseTop + 250f * ResourceManager.scaleDownTo;
		float rabbitRight = rabbitLeft + rm.rabbitIdleBitmaps[0].getWidth();
		float rabbitBottom = rabbitTop + rm.rabbitIdleBitmaps[0].getHeight();
		
		if (ResourceManager.isPortrait()) {
			// Positions are re-picked until the top-left corner is not strictly inside the
			// rabbit's box. Only that corner is tested.
			do {
				left = baseLeft + gen.nextFloat() * (rm.backgroundBitmap.getWidth() - width);
				// For a background 800 high and an egg 50 high, top falls in base+320 .. base+740.
				top = baseTop + rm.backgroundBitmap.getHeight() * 0.4f + (gen.nextFloat() * (rm.backgroundBitmap.getHeight() - height * 2) * 0.6f);
	
			} while (left > rabbitLeft && left < rabbitRight && top > rabbitTop && top < rabbitBottom);
		} else {
			do {
				left = baseLeft + gen.nextFloat() * (rm.backgroundBitmap.getWidth() - width);
				// For a background 800 high and an egg 50 high, top falls in base+320 .. base+565.
				top = baseTop + rm.backgroundBitmap.getHeight() * 0.4f + (gen.nextFloat() * (rm.backgroundBitmap.getHeight() / 2 - height) * 0.7f);
	
			} while (left > rabbitLeft && left < rabbitRight && top > rabbitTop && top < rabbitBottom);
		}
		
	}

	/**
	 * Event processing once egg animation has completed.
	 */
	public void onAnimationEnd(Animation animation) {
		
		animated = false;
		index = 0;
		visible = false;
		resetPosition(baseLeft, baseTop);
		
		// Respawn 1000 ms after the crack animation ends.
		handler.postDelayed(respawnEggRunnable, 1000);
		
	}

	/**
	 * Event processing for each frame while egg animation is playing.
	 */
	public void onAnimationTick() {

	}

	/**
	 * Events processing once egg animation has started.
	 */
	public void onAnimationStart(Animation animation) {

	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
