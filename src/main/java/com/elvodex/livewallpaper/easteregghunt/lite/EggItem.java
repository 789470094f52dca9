/*
 * A reward sprite that starts at a spot offset from a given base point, floats upward on each
 * update and, after a short delay, fades out. When it rises past the top of the screen or becomes
 * fully transparent, it hides itself and sets finishedDrawing, which an owner can poll to drop it.
 * One of the resetPosition overloads must be called before drawing, because they set the type and
 * position.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.Animation;

import com.elvodex.livewallpaper.tools.Timing;

import java.util.Random;

public class EggItem extends Sprite {
	
	public static final float DEG = (float) (Math.PI/180);

	Paint paint = new Paint();
	int alpha = MAX_ALPHA_INT;
	float counter = 0;
	
	/**
	 * Set once and never cleared; owners read it to know the item can be discarded.
	 */
	boolean finishedDrawing = false;
	
	protected EggItem(Context context, ResourceManager resourceManager, Random random) {
		super(context, resourceManager, random);
		
		this.width = rm.itemBitmaps[0][0].getWidth();
		this.height = rm.itemBitmaps[0][0].getHeight();
		
		counter = 0f;
		
        visible = true;
        animationFps = 100;
        animated = true;
        index = 0;
        alpha = MAX_ALPHA_INT;
        paint.setAlpha(alpha);
	}

	/**
	 * Draws item on canvas if it is visible.
	 */
	@Override
	public void draw(Canvas c, float xOffset) {
		if (visible) {
			update(xOffset);
			
			// Checked again because update can hide the item, so a finished item is not drawn for
			// one more frame.
			if (visible) {
				c.drawBitmap(rm.itemBitmaps[type][index], left + this.offset, top, paint);
			}
		}
	}

	/**
	 * Moves the item upwards and fades it out after a while.
	 */
	@Override
	public void update(float xOffset) {
		super.update(xOffset);
		
		top -= 10f * ResourceManager.scale * Timing.getDrawDelay();
		
		// counter grows by 2.5 per draw-delay unit, so fading starts once two units have passed;
		// alpha then drops by 20 per unit.
		if (counter >= 5f) {
			alpha -= 20f * Timing.getDrawDelay();
			paint.setAlpha(alpha);
		}
		
		if (top + height < 0f || alpha <= 0) {
			finishedDrawing = true;
			visible = false;
		}
		
		counter += 2.5f * Timing.getDrawDelay();
	}
	
	public void resetPosition(float baseLeft, float baseTop) {
		
		this.type = gen.nextInt(4);
		this.numFrames = rm.itemBitmaps[type].length;
		
		this.left = baseLeft + (30.0f) * ResourceManager.scaleDownTo;
		this.top = baseTop + (9.33f) * ResourceManager.scaleDownTo;
		
	}

	public void resetPosition(float baseLeft, float baseTop, int type) {
		this.type = type;
		this.numFrames = rm.itemBitmaps[type].length;
		
		this.left = baseLeft + (40.0f) * ResourceManager.scaleDownTo;
		this.top = baseTop + (9.33f) * ResourceManager.scaleDownTo;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.index = 0;
	}

	@Override
	public void onAnimationTick() {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}


	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
}
