/*
 * Stand-in for the display: the window surface that Android hands a wallpaper engine. Its canvas
 * draws into a Bitmap, which holds the last frame posted, and it counts the frames posted.
 */
package com.first.walpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

public class DisplaySurface extends Surface {

	public final Bitmap frame;

	public int frames;

	public DisplaySurface(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public Canvas lockCanvas(Rect inOutDirty) {
		return new Canvas(frame);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frames++;
	}
}
