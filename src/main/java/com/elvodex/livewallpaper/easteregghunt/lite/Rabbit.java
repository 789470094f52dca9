/*
 * Runs the rabbit sprite as a small state machine held in animation. NONE shows the still frame,
 * IDLE plays the idle frames once, BASKET plays the basket frames, holds the last one and spawns
 * the golden egg, and BASKET_IN plays them back down. Frames advance on onAnimationTick, and each
 * finished sequence schedules the next idle through the Handler. Taps reach the golden egg first.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;

import java.util.Random;

public class Rabbit extends Sprite {
	public GoldenEgg goldenEgg;
	
	/**
	 * Built during construction, so it posts to the Looper of the constructing thread and the idle
	 * runnable runs there.
	 */
	Handler handler = new Handler();
	public int altIndex = 0;	// alternate index (for bitmaps other than idleBitmaps)
	public int animation = NONE;
	public float xOffset = 0;	// last xOffset value
	public int basketAnimCounter = 0;
	public boolean basketBlink = false;
	
	protected Rabbit(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);
		
		goldenEgg = new GoldenEgg(context, rm, gen);
		
		// Reads the first idle frame, so the ResourceManager bitmaps must already be loaded when a
		// Rabbit is built.
		width = rm.rabbitIdleBitmaps[0].getWidth();
		height = rm.rabbitIdleBitmaps[0].getHeight();
		
		handler.postDelayed(startIdleAnimationRunnable, 2000);
		
		animationFps = 66;
		numFrames = 1000;
	}
	
	@Override
	public void draw(Canvas canvas, float xOffset) {
		this.xOffset = xOffset;
		
		switch(animation) {
			case NONE:	// idle
				canvas.drawBitmap(rm.rabbitIdleBitmaps[0], left + xOffset, top, null);
				break;
			
			case IDLE:	// idle blink
				canvas.drawBitmap(rm.rabbitIdleBitmaps[altIndex], left + xOffset, top, null);
				break;
			
			case BASKET:	// animation - basket
			case BASKET_IN:	// animation - reverse
				if(basketBlink) {
					canvas.drawBitmap(rm.rabbitBasketBlinkBitmaps[1], left + xOffset, top, null);
					basketBlink = false;
				} else {
					canvas.drawBitmap(rm.rabbitBasketBitmaps[altIndex], left + xOffset, top, null);
				}
				break;
		}
		
		goldenEgg.draw(canvas, xOffset);
		
		update(xOffset);
	}
	
	@Override
	public void update(float xOffset) {
		super.update(xOffset);
	}
	
	@Override
	public void onAnimationTick() {
		updateInternal();
	}
	
	public Runnable startIdleAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			if(animation == NONE) {	// only start Idle animation if we're not currently animating
				animation = IDLE;
				index = 0;
			}
		}
	};
	
	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		this.animation = NONE;
		index = 0;
		altIndex = 0;
		
		handler.removeCallbacks(startIdleAnimationRunnable);
		// Removing first keeps at most one idle start pending; the new delay is 1000 to 2999 ms.
		handler.postDelayed(startIdleAnimationRunnable, gen.nextInt(2000) + 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }
	
	private void updateInternal() {
		switch(animation) {
			case IDLE:
				altIndex++;
				if(altIndex >= rm.rabbitIdleBitmaps.length) onAnimationEnd(null);
				break;
			
			case BASKET:
				altIndex++;
				// Tick 1 gives 1 and tick 2 gives 2, which spawns the egg; after that the clamp
				// below sets 3 back to 2, so each later increment lands on 3 and the egg spawns
				// once per sequence.
				if(altIndex == 2) {
					goldenEgg.spawnEgg();
				}
				
				if(altIndex >= rm.rabbitBasketBitmaps.length) {
					altIndex = rm.rabbitBasketBitmaps.length - 1;
					
					// Counts ticks on the held frame: blinks at 10 and 20, and at 30 switches to
					// BASKET_IN, which walks 2, 1, 0 and ends.
					basketAnimCounter++;
					if(basketAnimCounter == 10 || basketAnimCounter == 20) basketBlink = true;
					if(basketAnimCounter >= 30) {
						basketAnimCounter = 0;
						animation = BASKET_IN;
					}
				}
				break;
			
			case BASKET_IN:
				altIndex--;
				if(altIndex <= 0) {
					altIndex = 0;
					onAnimationEnd(null);
				}
		}
	}
	
	@Override
	public void resetPosition(float baseLeft, float baseTop) {
		// With scaleDownTo 1.5 the rabbit sits 750 px right of baseLeft and 487.5 px below
		// baseTop, and the golden egg is placed from that point.
		left = (ResourceManager.scaleDownTo * 500) + baseLeft;
		top = (ResourceManager.scaleDownTo * 325) + baseTop;
		
		goldenEgg.resetPosition(left, top);
	}
	
	/**
	 * Returns true only when the golden egg takes the event; a tap that starts the basket still
	 * returns false.
	 */
	public boolean onTouch(MotionEvent event) {
		if(goldenEgg.onTouch(event)) return true;
		
		float x = event.getX();
		float y = event.getY();
		
		if(event.getAction() == MotionEvent.ACTION_DOWN && (animation == NONE || animation == IDLE)) {
			if(x > (left + xOffset) &&
					x < (left + xOffset + width) &&
					y > top &&
					y < (top + height)
			) {
				handler.removeCallbacks(startIdleAnimationRunnable);
				
				index = 0;
				altIndex = index;
				animation = BASKET;
			}
		}
		
		return false;
	}
}
