/*
 * Draws the scene's three bitmap layers from the ResourceManager at a horizontal offset, with the
 * sprite size taken from the background bitmap. Each layer has its own draw method so callers can
 * order them. Middleground and foreground are bottom-aligned to the background's lower edge.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;

import java.util.Random;

public class Background extends Sprite {

	public Background(Context context, ResourceManager rm, Random gen) {
		super(context, rm, gen);
		
		width = rm.backgroundBitmap.getWidth();
		height = rm.backgroundBitmap.getHeight();		
	}
	
	public void draw(Canvas c, float offsetToDraw) {
		c.drawBitmap(rm.backgroundBitmap, this.left + offsetToDraw, this.top, null);
		update(offsetToDraw);
	}
	public void drawBackground(Canvas c, float offsetToDraw) {
		c.drawBitmap(rm.backgroundBitmap, this.left + offsetToDraw, this.top, null);
	}
	public void drawMiddleground(Canvas c, float offsetToDraw) {		
		// Top is background top plus background height minus this layer's height; for example, top
		// -100, height 1200 and a 400 px layer give 700.
		c.drawBitmap(rm.middlegroundBitmap, this.left + offsetToDraw, this.top + this.height - rm.middlegroundBitmap.getHeight(), null);
	}
	public void drawForeground(Canvas c, float offsetToDraw) {		
		c.drawBitmap(rm.foregroundBitmap, this.left + offsetToDraw, this.top + this.height - rm.foregroundBitmap.getHeight(), null);
	}
	
	public void update(float offset) {
	}

	public void onAnimationTick() {
		
	}

	public void onAnimationStart(Animation animation) {
		
	}

	public void onAnimationEnd(Animation animation) {
		
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Both arguments are ignored; for example, a 1200 px bitmap on an 800 px screen gets top -200,
	 * hiding 200 px above and below.
	 */
	public void resetPosition(float xOffset, float yOffset) {
		left = 0;
		// Center the background vertically on the screen
		top = -(rm.backgroundBitmap.getHeight() - ResourceManager.screenHeight)/2;
	}
}
