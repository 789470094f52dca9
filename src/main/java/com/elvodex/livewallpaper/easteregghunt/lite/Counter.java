/*
 * Draws a running integer score as text near the top-left corner, in a font loaded from the assets
 * with a shadow, all sized by ResourceManager.scale. add() raises the count. enableCounter hides
 * both drawing and update without resetting the count.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.animation.Animation;

import java.util.Random;

public class Counter extends Sprite {

	Paint textPaint;
	int counter;
	boolean enableCounter = true;
	
	public Counter(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);
	    textPaint = new Paint();
	    counter = 0;
	    
	    int mainColor = Color.argb(255, 255, 255, 138);
	    int shadowColor = Color.argb(255, 175, 200, 165);
	    
	    textPaint.setColor(mainColor); 
	    textPaint.setShadowLayer( 2.0f * ResourceManager.scale, 2.0f * ResourceManager.scale, 2.0f * ResourceManager.scale, shadowColor);
	    textPaint.setAntiAlias(true);
	    // Sizes follow ResourceManager.scale; for example, scale 1.5 gives 97.5 px text and a 3 px
	    // shadow offset and blur.
	    textPaint.setTextSize(65.0f * ResourceManager.scale);
	    
	    Typeface andyBold = Typeface.createFromAsset(context.getAssets(), "fonts/ANDYB.TTF");
	    textPaint.setTypeface(andyBold);
	}
	
	public void draw(Canvas c, float offsetToDraw) {
		if( enableCounter == true ) {
			update(offsetToDraw);
			// drawText treats top as the text baseline, so the 80-unit top from resetPosition puts
			// the baseline there with the glyphs above it.
			c.drawText(String.valueOf(counter), this.left, this.top, textPaint);
		}
	}
	
	public void update(float offset) {
	}

	public void resetPosition(float xOffset, float yOffset) {
		
		left = (int) (5 * ResourceManager.scale);
		top = (int) (80 * ResourceManager.scale);
		
	}
	
	public void add(int value) {
		counter += value;
	}

	public void onAnimationTick() {
		
	}

	public void onAnimationStart(Animation animation) { }

	public void onAnimationEnd(Animation animation) { }

	public void onAnimationRepeat(Animation animation) { }	
	
	
}
