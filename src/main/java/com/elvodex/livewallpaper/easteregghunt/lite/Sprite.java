package com.elvodex.livewallpaper.easteregghunt.lite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/**
 * Abstract Sprite class.
 * This defines the contracts and provides common functions for all sprite types
 * (e.g. animated, static etc.) 
 * Derivatives of this must implement the draw(Canvas c, float xOffset) method
 */
public abstract class Sprite implements ISprite {
	// Logging tag
	protected static final String LOGTAG = "Sprite";
	
	// Sprite type
	protected int type;
	
	// Direction constants
	public static final int DIR_LEFT = 0;
	public static final int DIR_RIGHT = 1;
	
	protected long drawDelta;
	protected long lastDrawnTime;
	protected long savedTime = 0;
	
	static final int DEFAULT_ANIMATION_FPS = 40; 
	
	// Scaling and rotating stuff
	static final float DEFAULT_SCALE = 1.0f;
	static final float DEFAULT_ROTATION = 0.0f;
	protected Matrix matrix = new Matrix();

	// Alpha stuff
	static final int MAX_ALPHA_INT = 255; 
	protected Paint paint = new Paint();
	
	// Base left and top helps us position sprites relative to some "parent"
	// Parent may be thought of as a group of logically associated sprites 
	protected float parentLeft = 0;
	protected float parentTop = 0;

	// Base left and top helps us position sprites "base" position to some other 
	// sprite, should this sprite have been grouped (instantiated) together with others 
	protected float baseLeft = 0;
	protected float baseTop = 0;

	protected float left = 0;
	protected float top = 0;
	protected int width;
	protected int height;
	protected float offset = 0;
	protected float speed;

	protected int number;
	protected float scrollFactor = 1.0f;
	protected int index = 0;
	protected boolean visible;
	protected boolean animated = true;
	// Frame animation: index steps at animationFps frames a second, and onAnimationEnd runs when
	// it reaches numFrames.
	protected int animationFps = DEFAULT_ANIMATION_FPS;
	protected int numFrames = 1;
	
	// Transformation variables
	protected float scale = DEFAULT_SCALE;
	protected float rotation = DEFAULT_ROTATION;
	protected int color = Color.WHITE; 
	
	// By default, width and height solely rely on image bitmap width and height.
	// But in case you want to be able to touch within a few pixels short or more
	// of sprite width and height, you could add a pad to this param.
	static final float DEFAULT_WITHIN_BOUNDS_PADDING = 0 * ResourceManager.scale;
	/**
	 * The padding defaults to zero, so the touch area is exactly the scaled width and height.
	 */
	protected float withinBoundsPadding = DEFAULT_WITHIN_BOUNDS_PADDING;
	
	protected Context context;
	protected ResourceManager rm;
	protected Random gen;
	
	/**
	 * A sprite built without an index gets number -1.
	 */
	public Sprite(Context context, ResourceManager rm, Random gen) {
		this(context, rm, gen, -1);
	}
	
	public Sprite(Context context, ResourceManager rm, Random gen, int index) {
		this.context = context;
		this.rm = rm;
		this.gen = gen;
		
		visible = true;  // default to visible
		this.number = index;
	}
	
	
	/**
	 * The offset is truncated toward zero before it is stored: 12.7 becomes 12.0 and -3.9 becomes
	 * -3.0.
	 */
	public void update(float offset) {
		this.offset = (int) offset;
		animate();
	}

	/**
	 * While the sprite is animated, steps index by one frame once 1000 / animationFps ms have
	 * passed since the last step, calling onAnimationTick on each step and onAnimationEnd when
	 * index reaches numFrames. Each sprite resets index itself.
	 */
	protected void animate() {
		long now = SystemClock.uptimeMillis();
		if (animated && now - lastDrawnTime >= 1000 / animationFps) {
			lastDrawnTime = now;
			index++;
			onAnimationTick();
			if (index >= numFrames) {
				onAnimationEnd(null);
			}
		}
	}

	/**
	 * Screen x is parent, base and own left plus the scroll offset. Y never includes the offset,
	 * so scrolling moves sprites horizontally only.
	 */
	protected float getLeftX() {
		return parentLeft + baseLeft + left + offset;
	}

	protected float getTopY() {
		return parentTop + baseTop + top;
	}
	
	/**
	 * width / 2 is integer division, so a width of 75 gives 37, not 37.5. The same applies to
	 * height.
	 */
	protected float getCenterX() {
		return  getLeftX() + (width / 2);
	}

	protected float getCenterY() {
		return getTopY() + (height / 2);
	}	

	// Return the sprite type
	public int getType() {
		return this.type;
	}
	
	// Return the sprite position
	public float getLeft() {
		return this.left;
	}

	public float getTop() {
		return this.top;
	}

	// Return the sprite width and height
	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	// Set the sprite type
	public void setType(int type) {
		this.type = type;
	}
	
	// Set the position for the sprite
	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	// Set the sprite width and height
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	// Check if x,y touch position is within bounds of this sprite
	public boolean isWithinBounds(float x, float y) {
		// Unlike getLeftX, every position term here is multiplied by scale, but the padding is
		// added unscaled. The edges are exclusive, so with zero padding a touch exactly on an edge
		// is outside.
		return x > (parentLeft*scale) + (baseLeft*scale) + (left*scale) + (offset*scale) - withinBoundsPadding 
		           && x < (parentLeft*scale) + (baseLeft*scale) + (left*scale) + (offset*scale) 
		           		+ (width*scale) + withinBoundsPadding
		           		&& y > (parentTop*scale) + (baseTop*scale) + (top*scale) - withinBoundsPadding
		           		&& y < (parentTop*scale) + (baseTop*scale) + (top*scale) + 
		           																(height*scale) + withinBoundsPadding;
	}
}
