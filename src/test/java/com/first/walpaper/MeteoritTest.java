package com.first.walpaper;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meteorit and Smokes as a caller uses them: updated, then drawn on a canvas, where their sprites
 * are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteoritTest {

	/** The visible pixels of a frame, as {x, y, alpha}. */
	static int[][] draw(Meteorit meteorit, Smokes smokes) {
		Bitmap frame = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
		if (meteorit != null) {
			meteorit.onDraw(new Canvas(frame), 0);
		} else {
			smokes.onDraw(new Canvas(frame), 0);
		}
		int[] pixels = new int[1600 * 1000];
		frame.getPixels(pixels, 0, 1600, 0, 0, 1600, 1000);
		return java.util.stream.IntStream.range(0, pixels.length)
				.filter(i -> Color.alpha(pixels[i]) > 0)
				.mapToObj(i -> new int[] { i % 1600, i / 1600, Color.alpha(pixels[i]) })
				.toArray(int[][]::new);
	}

	static Bitmap sprite() {
		Bitmap sprite = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		sprite.eraseColor(Color.WHITE);
		return sprite;
	}

	@Test
	public void smokesFadeWithDistanceFromTheHeadAndRestartAtTheTop() {
		Meteorit meteorit = new Meteorit(sprite());
		for (int i = 0; i < 2000; i++) {
			meteorit.update();
		}
		// The head starts at (600, -300) and moves 0.15 px left and 0.25 px down an update
		int[][] pixels = draw(meteorit, null);
		assertTrue(pixels.length > 0);
		for (int[] p : pixels) {
			double distance = Math.hypot(p[0] - 300, p[1] - 200);
			double alpha = (255 - distance + 8) / 255;
			// two smokes may overlap
			assertTrue(p[2] <= 255 * (1 - (1 - alpha) * (1 - alpha)) + 1);
		}

		for (int i = 2000; i < 4300; i++) {
			meteorit.update();
		}
		for (int[] p : draw(meteorit, null)) {
			assertTrue("no restart before y 800", p[1] > 500);
		}

		for (int i = 4300; i < 4800; i++) {
			meteorit.update();
		}
		pixels = draw(meteorit, null);
		assertTrue(pixels.length > 0);
		for (int[] p : pixels) {
			assertTrue("restarted at the top", p[1] < 250);
		}
	}
}
