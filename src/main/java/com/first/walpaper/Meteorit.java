/*
 * Animates a meteor as five smoke sprites sharing one image and one moving head position. Each
 * update moves every smoke a random step up and right, fades it by its distance from the head, and
 * respawns it near the head once nearly transparent. Every smoke update also moves the head down
 * and left, so the head moves five steps per update. A respawn after the head passes y 800
 * restarts the whole meteor at a random point and direction.
 */
package com.first.walpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Meteorit {
	
	// The count of smokes of the meteor
	private static final int COUNT_OF_SMOKES = 5;

	private float mPositionX = 600f;

	private float mPositionY = -300f;

	private float mAngleOfMeteorX = 3f;

	private float mAngleOfMeteorY = 5f;

	private Bitmap mImage;

	private Smoke[] mSmokes;


	public Meteorit(Bitmap image) {
		mSmokes = new Smoke[COUNT_OF_SMOKES];
		mImage = image;
		for (int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i] = new Smoke(i);
		}
	}

	
	public void update() {
		for (int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i].update();
		}
	}

	
	public void onDraw(Canvas canvas, float offset) {
		for (int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i].onDraw(canvas, offset);
		}
	}
	

	public void updateAllComponents() {
		// X step is 4 plus the difference of two values in [0,3), so between 1 and 7; the Y step
		// lies in [4,9) and x in [150,1350).
		mAngleOfMeteorX = (float) ((Math.random() * 3) + (-Math.random() * 3)) + 4;
		mAngleOfMeteorY = (float) (Math.random() * 5) + 4;
		mPositionY = -25;
		mPositionX = 150 + (float) (Math.random() * 1200);
		for (int i = 0; i < COUNT_OF_SMOKES; i++) {
			mSmokes[i] = new Smoke(i);
		}
	}

	public class Smoke {

		private float mPositionOfSmokeX;

		private float mPositionOfSmokeY;

		private Paint mPaint;

		public Smoke(int id) {
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// Smoke i starts i px right of and i px above the head.
			mPositionOfSmokeX = mPositionX + id;
			mPositionOfSmokeY = mPositionY - id;
		}

		public void onDraw(Canvas canvas, float offset) {

			canvas.drawBitmap(mImage, mPositionOfSmokeX - mImage.getWidth() / 2
					+ offset, mPositionOfSmokeY - mImage.getHeight() / 2,
					mPaint);

		}

		public void update() {
			mPositionOfSmokeX += Math.random() * mAngleOfMeteorX;
			mPositionOfSmokeY -= Math.random() * mAngleOfMeteorY;

			// Alpha is 255 minus the distance to the head: 100 px gives 155, and 255 px or more
			// gives 0.
			float alpha = 255 - (float) Math.sqrt((mPositionX - mPositionOfSmokeX)
					* (mPositionX - mPositionOfSmokeX)
					+ (mPositionY - mPositionOfSmokeY)
					* (mPositionY - mPositionOfSmokeY));

			// Values outside the open range 0 to 255, including a distance of exactly zero, become
			// 0.
			if (alpha > 0 && alpha < 255) {
				mPaint.setAlpha((int) alpha);
			} else {
				mPaint.setAlpha(0);
			}

			if (mPaint.getAlpha() < 10) {
				double random = 1 + Math.random() * (25);
				mPositionOfSmokeX = (float) (mPositionX + random);
				mPositionOfSmokeY = (float) (mPositionY + random);
				mPaint.setAlpha(255);
				// Checked only at a respawn, so the reset waits for a smoke to fade after the head
				// passes y 800.
				if (mPositionY > 800) {
					updateAllComponents();
				}
			}

			// Runs once per smoke, so the head moves five times per Meteorit.update.
			mPositionX -= mAngleOfMeteorX / 100;
			mPositionY += mAngleOfMeteorY / 100;
		}

	}

}
