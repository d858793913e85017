package com.first.walpaper;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Meteorit and Smokes as a caller uses them: updated, then drawn on a canvas, where their sprites
 * are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MeteoritTest {

	/** The visible pixels of a frame from x 0 to 1600 and y -400 to 1200, as {x, y, alpha}. */
	static int[][] draw(Consumer<Canvas> onDraw) {
		Bitmap frame = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.translate(0, 400);
		onDraw.accept(canvas);
		int[] pixels = new int[1600 * 1600];
		frame.getPixels(pixels, 0, 1600, 0, 0, 1600, 1600);
		return IntStream.range(0, pixels.length)
				.filter(i -> Color.alpha(pixels[i]) > 0)
				.mapToObj(i -> new int[] { i % 1600, i / 1600 - 400, Color.alpha(pixels[i]) })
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
		int[][] pixels = draw(canvas -> meteorit.onDraw(canvas, 0));
		assertTrue(pixels.length > 0);
		for (int[] p : pixels) {
			// alpha 255 less the distance to the head, but for a smoke just respawned, within 37 px
			// of it at full alpha; two smokes may overlap
			double distance = Math.hypot(p[0] - 300, p[1] - 200);
			double alpha = (255 - distance + 8) / 255;
			assertTrue(distance < 45 || p[2] <= 255 * (1 - (1 - alpha) * (1 - alpha)) + 1);
		}

		for (int i = 2000; i < 4000; i++) {
			meteorit.update();
		}
		pixels = draw(canvas -> meteorit.onDraw(canvas, 0));
		assertTrue(pixels.length > 0);
		for (int[] p : pixels) {
			assertTrue("no restart before y 800", p[1] > 440);
		}

		for (int i = 4000; i < 4800; i++) {
			meteorit.update();
		}
		pixels = draw(canvas -> meteorit.onDraw(canvas, 0));
		assertTrue(pixels.length > 0);
		for (int[] p : pixels) {
			assertTrue("restarted at the top", p[1] < 250);
		}
	}
}
