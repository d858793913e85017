package com.first.walpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * This class is responsible for shadows of stars and their twinkle.
 */

public class StarsAnimation {
	private Bitmap image; // The image of shadow.
	private Bitmap starImage; // The Star image.
	private static final int COUNT_OF_STARS = 4; // Count of stars.
	private Star[] star; // The array of all shadows of stars.
	private float scale; // Scale of the shadow of galaxy
	private float scaleVX; // Speed, direction of scaling (negative or positive)
	private float _desiredWidth; // The desired width of star (it's set from the desired height of display)
	private float _desiredHeight; // The desired height of star ( it's same of desired height of display)
	
	/**
	 * Constructor
	 */
	public StarsAnimation() {
		image = LiveWallpaper.loadImagesIntoMemory(R.drawable.galaxy);
		starImage = LiveWallpaper.loadImagesIntoMemory(R.drawable.stars);
		// Only the array is allocated here; update() and onDraw() need setDesiredWidthAndHeight()
		// to have filled it first.
		star = new Star[COUNT_OF_STARS];
		scaleVX = 0.001f;
		scale = 1f;
	}
	
	/**
	 * Update method. 
	 * Here are all the calculations for the animation.
	 */
	public void update() {
		scale += scaleVX;
		// The scale steps 0.001 per update, so going from 1 to 1.5 or back takes 500 updates.
		if(scale > 1.5) {
			scale = 1.5f;
			scaleVX = -0.001f;
		} else if (scale < 1f) {
			scale = 1f;
			scaleVX = 0.001f;
		}
		for(int i = 0; i < COUNT_OF_STARS; i++) {
			star[i].update();
		}
	}
	
	/**
	 * Draw method. 
	 * Here is the drawing of animation.
	 * @param canvas - canvas on which we draw.
	 * @param scrollX - Scroll value by X axis.
	 */
	public void onDraw(Canvas canvas, float scrollX) {
		// save() and restore() keep this scale from reaching the stars drawn afterwards.
		canvas.save();
		canvas.scale(scale, scale, (_desiredWidth / 2) + scrollX, _desiredHeight / 2);
		// Dividing by 1.5 moves this layer at a different rate from the stars, which use scrollX /
		// 2.
		canvas.drawBitmap(starImage, scrollX / 1.5f, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
		canvas.restore();
		for(int i = 0; i < COUNT_OF_STARS; i++) {
			star[i].onDraw(canvas, scrollX);
		}
	}
	
	/**
	 * This method sets the desired width and height of the display.
	 * In this method we generate random positions for the stars.
	 */
	public void setDesiredWidthAndHeight(int width, int height) {
		_desiredWidth = height;
		_desiredHeight = height;
		// This must run before the stars are created, because the Star constructor reads
		// _desiredWidth and _desiredHeight.
		starImage = Bitmap.createScaledBitmap(starImage, (int) _desiredWidth, (int) _desiredHeight, true);
		for(int i = 0; i < COUNT_OF_STARS; i++) {
			star[i] = new Star(); // Our stars have different initial positions and speed.
		}
	}
	
	/**
	 * This class is responsible for the behavior of the stars.
	 *
	 */
	public class Star {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
		private float alpha; // The alpha of stars
		private float rotate; // The rotate of shadow
		private float scale; // The scale of stars
		private int positionX, positionY; // The position on display
		private float rotateVX; // The speed and direction of rotation
		private float alphaVX; // The speed and direction of change of transparency
		private float scaleVX; // The speed of scaling
		
		/**
		 * Constructor
		 */
		public Star() {
			alpha = 255;
			scale = 0.5f;
			positionX = (int) (Math.random() * _desiredWidth);
			// Halving the random value keeps new stars in the top half of the area.
			positionY = (int) ((Math.random() * _desiredHeight) / 2);
			rotateVX = (float) (Math.random() * .1);
			// alphaVX is in (-1, 0], so fading from 255 below 10 takes at least 245 updates.
			alphaVX = (float) -Math.random();
			scaleVX = (float) (Math.random() * 0.001);
		}
		
		/**
		 * In this method. here we have all the action with the stars
		 */
		public void update() {
			scale += scaleVX;
			alpha += alphaVX;
			rotate += rotateVX;
			paint.setAlpha((int) alpha);
			if(alpha < 10) { // If the star is completely transparent then set new initial values
				scale = 0.5f;
				alpha = 255;
				// Only alphaVX is picked again; scaleVX and rotateVX keep their first values for
				// the life of the star.
				alphaVX = (float) -Math.random();
				rotate = 0;
				positionX = (int) (Math.random() * _desiredWidth);
				positionY = (int) ((Math.random() * _desiredHeight) / 2);
			}
		}
		
		/**
		 * Draw method. This is where all the drawing.
		 * @param canvas - canvas on which we draw
		 * @param scrollX - scroll value by X axis.
		 */
		public void onDraw(Canvas canvas, float scrollX) {
			canvas.save();
			canvas.rotate(rotate, (positionX - image.getWidth() / 2) + scrollX / 2, positionY - image.getHeight()/ 2);
			// The pivot is the area center, not the star, so growing also pushes the star away
			// from the center.
			canvas.scale(scale, scale, (_desiredWidth / 2) + scrollX / 2, _desiredHeight / 2);
			canvas.drawBitmap(image, positionX + scrollX / 2 - image.getWidth() / 2, positionY - image.getHeight() / 2, paint);
			canvas.restore();
		}
	}

}
