/*
 * Draws a four-digit HH:MM flip clock from image sequences in the assets: each digit position has
 * a folder family, 1R to 4R, where a folder such as "4-5" holds the frames of that digit turning
 * into the next. setScaledSize sizes and places the clock and loads frame 1 of each digit. update,
 * called repeatedly, plays a 23-frame roll that starts with the minute units at second 50 and
 * carries into higher digits when they wrap. onDraw lays the digits side by side with two colon
 * dots.
 */
package com.first.walpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class MClock {

	/**
	 * Next frame of each digit's roll, 1 to 23, reset to 1 when the roll ends.
	 */
	private int firstFrame, secondFrame, thirdFrame, fourthFrame;

	/**
	 * Whether each digit is rolling; update advances only flagged digits.
	 */
	private boolean isFirst = false, isSecond = false, isThird = false,
			isFourth = false;

	private boolean animMode = false;

	private Paint mPaint;

	private Bitmap first, second, third, dot, fourth;

	/**
	 * Side of each square digit bitmap in pixels; every other size and offset in the clock derives
	 * from it.
	 */
	private int widthOfForeground;

	private Context mContext;

	private float mPositionX;

	private float mPositionY;

	public MClock(Context context) {
		mContext = context;
		firstFrame = 1;
		secondFrame = 1;
		thirdFrame = 1;
		fourthFrame = 1;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	
	@SuppressWarnings("deprecation")
	public void setScaledSize(int sizeWidth, int sizeHeight) {
		// Digits are 160/600 of the surface width: width 1080 gives 288.
		widthOfForeground = sizeWidth * 160 / 600;
		Date date = new Date();
		// The initial digits use a time 10 seconds ahead of now.
		date.setTime(new Date().getTime() + 10000);
		// Centres the clock horizontally at about a fifth of the height: width 1080 gives x 540 -
		// 1044/2 = 18, height 1920 gives y 373.
		setPosition(sizeWidth / 2 - getWidth() / 2, (int) (sizeHeight/5.14f));
		int hour = (date.getHours()) / 10;
		// Hour tens wrap modulo 3; at 14:37 the folders are "1-2", "4-5", "3-4" and "7-8", each at
		// frame 1.
		String clockFrame = hour + "-" + ((hour + 1) % 3);
		setFirst(clockFrame, 1);

		hour = (date.getHours()) % 10;
		clockFrame = hour + "-" + (hour + 1) % 10;
		setSecond(clockFrame, 1);

		int minute = (date.getMinutes()) / 10;
		clockFrame = minute + "-" + (minute + 1) % 6;
		setThird(clockFrame, 1);

		minute = (date.getMinutes()) % 10;
		clockFrame = minute + "-" + (minute + 1) % 10;
		setFourth(clockFrame, 1);
		
		// Colon dots are an eighth of a digit, 36 px for 288-px digits.
		dot = Bitmap.createScaledBitmap(LiveWallpaper.loadImagesIntoMemory(R.drawable.dot),
				widthOfForeground / 8, widthOfForeground / 8, true);

	}

	public int getWidth() {
		// Four digit widths minus 15/40 of one: 288 gives 1044.
		return widthOfForeground * 4 - widthOfForeground * 15 / 40;
	}

	public void setPosition(float positionX, float positionY) {
		mPositionX = positionX;
		mPositionY = positionY;
	}

	private final void setFirst(String folder, int frame) {

		try {
			// Loads family/folder/frame.png, scales it square to the digit size and copies it into
			// a mutable 16-bit ARGB_4444 bitmap; on IOException the previous bitmap stays.
			InputStream inputstream = mContext.getResources().getAssets()
					.open("1R/" + folder + "/" + frame + ".png");
			Bitmap bmp1 = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			first = Bitmap.createScaledBitmap(bmp1, widthOfForeground,
					widthOfForeground, true);
			first = first.copy(Bitmap.Config.ARGB_4444, true);
		} catch (IOException e) {
			Log.e("IOException", "" + e);
		}
	}

	/**
	 * Same loading as setFirst from the 2R family; setThird and setFourth use 3R and 4R.
	 */
	private final void setSecond(String folder, int frame) {

		try {
			InputStream inputstream = mContext.getResources().getAssets()
					.open("2R/" + folder + "/" + frame + ".png");
			Bitmap bmp1 = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			second = Bitmap.createScaledBitmap(bmp1, widthOfForeground,
					widthOfForeground, true);
			second = second.copy(Bitmap.Config.ARGB_4444, true);
		} catch (IOException e) {
			Log.e("IOException", "" + e);
		}
	}

	private final void setThird(String folder, int frame) {
		try {
			InputStream inputstream = mContext.getResources().getAssets()
					.open("3R/" + folder + "/" + frame + ".png");
			Bitmap bmp1 = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			third = Bitmap.createScaledBitmap(bmp1, widthOfForeground,
					widthOfForeground, true);
			third = third.copy(Bitmap.Config.ARGB_4444, true);
		} catch (IOException e) {
			Log.e("IOException", "" + e);
		}
	}

	private final void setFourth(String folder, int frame) {
		try {
			InputStream inputstream = mContext.getResources().getAssets()
					.open("4R/" + folder + "/" + frame + ".png");
			Bitmap bmp1 = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
			fourth = Bitmap.createScaledBitmap(bmp1, widthOfForeground,
					widthOfForeground, true);
			fourth = fourth.copy(Bitmap.Config.ARGB_4444, true);
		} catch (IOException e) {
			Log.e("IOException", "" + e);
		}
	}

	public void onDraw(Canvas canvas) {
		// Each part is skipped while null, as before setScaledSize runs or after a failed first
		// load.
		if (first != null) {

			canvas.drawBitmap(first, mPositionX, mPositionY, mPaint);
		}
		if (second != null) {
			// Digits overlap slightly: with 288-px digits their x offsets are 0, 247, 535 and 792,
			// and the dots sit at x 519 with y offsets 90 and 180.
			canvas.drawBitmap(second, mPositionX + widthOfForeground
					- widthOfForeground / 7, mPositionY, mPaint);
		}
		if (dot != null) {
			canvas.drawBitmap(dot, mPositionX + widthOfForeground * 2
					- widthOfForeground / 5, mPositionY + dot.getHeight() * 5
					/ 2, mPaint);
			canvas.drawBitmap(dot, mPositionX + widthOfForeground * 2
					- widthOfForeground / 5, mPositionY + dot.getHeight() * 5,
					mPaint);
		}
		if (third != null) {
			canvas.drawBitmap(third, mPositionX + widthOfForeground * 2
					- widthOfForeground / 7, mPositionY, mPaint);
		}
		if (fourth != null) {
			canvas.drawBitmap(fourth, mPositionX + widthOfForeground * 3
					- widthOfForeground / 4, mPositionY, mPaint);
		}
	}

	@SuppressWarnings("deprecation")
	public void update() {
		int digit = 0;
		Date date = new Date();
		// Each call advances every rolling digit one frame, so a roll lasts 23 calls.
		int second = date.getSeconds();
		if (isFirst) {
			digit = (date.getHours()) / 10;
			String clockFrame = digit + "-" + ((digit + 1) % 3);
			setFirst(clockFrame, firstFrame);
			firstFrame++;
			if (firstFrame == 24) {
				firstFrame = 1;
				isFirst = false;
			}
		}
		if (isSecond) {
			digit = (date.getHours()) % 10;
			String clockFrame = digit + "-" + ((digit + 1) % 10);
			// At hour 23 the units roll from 3 to 0 instead of to 4.
			if (date.getHours() == 23) {
				setSecond("3-0", secondFrame);
			} else {
				setSecond(clockFrame, secondFrame);
			}
			// Past frame 12, a units wrap from 9 or from 23 starts the hour tens; that roll begins
			// on the next call because its block runs earlier.
			if (secondFrame > 12) {
				if (digit == 9) {
					isFirst = true;
				} else if (digit == 3 && date.getHours() > 20) {
					isFirst = true;
				}
			}
			secondFrame++;
			if (secondFrame == 24) {
				secondFrame = 1;
				isSecond = false;
			}
		}
		if (isThird) {
			digit = (date.getMinutes()) / 10;
			String clockFrame = digit + "-" + ((digit + 1) % 6);
			setThird(clockFrame, thirdFrame);
			// Past frame 12, minute tens of 5 starts the hour units roll.
			if (thirdFrame > 12 && digit == 5) {
				isSecond = true;
			}
			thirdFrame++;
			if (thirdFrame == 24) {
				thirdFrame = 1;
				isThird = false;
			}
		}
		if (isFourth) {
			digit = (date.getMinutes()) % 10;
			String clockFrame = digit + "-" + ((digit + 1) % 10);
			setFourth(clockFrame, fourthFrame);
			// Past frame 12, a minute unit of 9 starts the minute tens roll.
			if (fourthFrame > 12 && digit == 9) {
				isThird = true;
			}
			fourthFrame++;
			if (fourthFrame == 24) {
				fourthFrame = 1;
				isFourth = false;
			}
		}
		// Only here does the minute-unit roll start; the other digits start only through the
		// carries above.
		if (second == 50 && !animMode) {
			isFourth = true;
		}
		// animMode stays set for the rest of second 50, so the roll starts only once.
		animMode = second == 50;
	}
}
