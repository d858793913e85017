package com.first.walpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * This class is responsible for animation of smoke.
 */

public class Smokes {
	private Bitmap mSmokeImage; // The image of smoke.
	private float mHeightOfSmoke = 100f; // The height of smokes field.
	private float mSpeedOfSmoke = 5f; // This speed determines the speed and
									// direction of the smoke.
	private float mLengthOfSmoke = 150f; // The maximum distance of smoke from a point P(mPositionX, mPositionY).
	private float mPositionX = 80f; // The start position of smoke along the X axis.
	private float mPositionY = 700f; // The start position of smoke along the Y axis.
	private Smoke[] mSmokes; // The array of all smoke.
	private static final int COUNT_OF_SMOKES = 70; // The number of smoke particles.
	
	/**
	 * @param smoke - Bitmap image of smoke
	 */
	public Smokes(Bitmap smoke) {
		// Field initializers run before this body, so mPositionX and mPositionY are already set
		// when each Smoke reads them.
		mSmokes = new Smoke[COUNT_OF_SMOKES];
		mSmokeImage = smoke;
		for(int i = 0; i < COUNT_OF_SMOKES; i++) {
			// Particle i starts i pixels right of and above the start point, so particle 69 starts
			// at (149, 631).
			mSmokes[i] = new Smoke(i);
		}
	}
	
	/**
	 * This is main method. 
	 * Here updates all smoke.
	 */
	public void update() {
		for(int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i].update();
		}
	}
	
	/**
	 * 
	 * @param canvas - canvas on which draws our animation
	 * @param scrollX - Scroll value by X axis
	 */
	public void onDraw(Canvas canvas, float scrollX) {
		for(int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i].onDraw(canvas, scrollX);
		}
	}
	
	/**
	 * This class is responsible for the behavior of the smoke
	 */
	public class Smoke {
		private float mPositionOfSmokeX, mPositionOfSmokeY; // The current
											// position
											// of the
											// smoke.
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		public Smoke(int i) {
			mPositionOfSmokeX = mPositionX + i;
			mPositionOfSmokeY = mPositionY - i;
		}
		
		/**
		 * 
		 * @param canvas - canvas on which we draw.
		 * @param scrollX - scroll value.
		 */
		public void onDraw(Canvas canvas, float scrollX) {
			// The bitmap is centered on the particle and shifted with the whole scroll value.
			canvas.drawBitmap(mSmokeImage, (mPositionOfSmokeX - mSmokeImage.getWidth() / 2) + scrollX, mPositionOfSmokeY - mSmokeImage.getHeight() / 2, mPaint);
		}
		
		/**
		 * This method simulates rising smoke and its gradual transparency
		 */
		public void update() {
			// Math.random() is in [0, 1), so each update moves a particle up to 5 pixels right and
			// up.
			mPositionOfSmokeX += Math.random() * mSpeedOfSmoke;
			mPositionOfSmokeY -= Math.random() * mSpeedOfSmoke;
			// Alpha falls as the particle drifts from the start point, for example 100 pixels away
			// gives 50.
			float dist = (mLengthOfSmoke - (float) Math.sqrt((mPositionX - mPositionOfSmokeX) 
					* (mPositionX - mPositionOfSmokeX) 
					+ (mPositionY - mPositionOfSmokeY) 
					* (mPositionY - mPositionOfSmokeY)));  // The maximum length minus the distance
															// between the point (mPositionX, mPositionY)
															// and (mPositionOfSmokeX, mPositionOfSmokeY).
			mPaint.setAlpha((int) dist);
			// The reset relies on the alpha read back from the paint, not on dist itself.
			if(mPaint.getAlpha() < 10) { // If the smoke is completely translucent
								         // set its alpha = 255 and a new position
				double len = Math.random() * mHeightOfSmoke;
				mPositionOfSmokeX = (float) (mPositionX + len); // We need new position near the point (mPositionX; mPositionY).
								                                // We take random value for inserting of smoke.
				// Canvas Y grows downward, so the respawn point lies on a diagonal below and right
				// of the start point. For len = 50 it is about 70.7 pixels away, giving alpha
				// about 79 on the next update.
				mPositionOfSmokeY = (float) (mPositionY + len);
				mPaint.setAlpha(255);
			}
		}
	}
}
