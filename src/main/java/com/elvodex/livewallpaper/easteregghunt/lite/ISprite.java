package com.elvodex.livewallpaper.easteregghunt.lite;

import android.graphics.Canvas;
import android.view.animation.Animation;

/**
 * Interface class for sprites used as visual elements in
 * <code>LiveWallpaperView</code>.
 */
public interface ISprite extends Animation.AnimationListener {

	/**
	 * Values are shared across groups: NONE, BOUNCING, SPAWNING and GONE are 0, and CRACKING,
	 * IDLE, DYING and RISING are 1. Compare a field only with the constants of its own group.
	 */
	public static final int NONE = 0;
	public static final int BOUNCING = 0;
	public static final int CRACKING = 1;
	public static final int IDLE = 1;
	public static final int DYING = 1;
	public static final int BASKET = 2;
	public static final int BASKET_IN = 3;
	
	/**
	 * Item types index rows of itemBitmaps. COIN is only used by an explicit type.
	 */
	public static final int ITEM_TYPE_CHICK = 0;
	public static final int ITEM_TYPE_BEANS = 1;
	public static final int ITEM_TYPE_LOLLIPOP = 2;
	public static final int ITEM_TYPE_WRAPPED_CANDY = 3;
	public static final int ITEM_TYPE_COIN = 4;
	
	/**
	 * Egg types 0..3 match gen.nextInt(4) in Egg.resetPosition.
	 */
	public static final int EGG_TYPE_1 = 0;
	public static final int EGG_TYPE_2 = 1;
	public static final int EGG_TYPE_3 = 2;
	public static final int EGG_TYPE_4 = 3;
	
	public static final int SPAWNING = 0;
	public static final int RISING = 1;
	public static final int GONE = 0;

	/**
	 * Draws the sprite on the canvas.
	 * 
	 * @param c
	 *            - the canvas on which to draw the sprite.
	 */
	void draw(Canvas c, float offset);

	/**
	 * Updates the position of sprite.
	 */
	void update(float offset);

	void resetPosition(float baseLeft, float baseTop);
    
	void onAnimationTick();

}
