/*
 * Updates Smokes with a white 2x2 sprite and reads back its pixels through MeteoritTest.draw.
 * After one update, every pixel must lie near the start point and be brighter close to (80, 700)
 * than far from it. After 100 more updates, some pixels must lie below the first frame's lowest
 * row.
 */
package com.first.walpaper;

import static com.first.walpaper.MeteoritTest.draw;
import static com.first.walpaper.MeteoritTest.sprite;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokesTest {

	@Test
	public void smokeRisesFromStartFadesAndRespawnsBelowIt() {
		Smokes smokes = new Smokes(sprite());
		smokes.update();
		// Seventy particles between (80, 700) and (149, 631), each moved up to 5 px right and up,
		// fading with their distance from (80, 700)
		double near = 0, far = 0;
		int nearCount = 0, farCount = 0;
		for (int[] p : draw(canvas -> smokes.onDraw(canvas, 0))) {
			// The bounds cover the particle range plus the sprite's size and the drift.
			assertTrue(p[0] >= 78 && p[0] <= 156 && p[1] >= 624 && p[1] <= 702);
			double distance = Math.hypot(p[0] - 80, p[1] - 700);
			if (distance < 30) {
				near += p[2];
				nearCount++;
			} else if (distance > 80) {
				far += p[2];
				farCount++;
			}
		}
		// The mean alpha within 30 px must be more than 1.3 times the mean alpha beyond 80 px.
		assertTrue(near / nearCount > 1.3 * far / farCount);

		for (int i = 0; i < 100; i++) {
			smokes.update();
		}
		boolean below = false;
		for (int[] p : draw(canvas -> smokes.onDraw(canvas, 0))) {
			// 702 is the lowest row allowed in the first frame.
			below |= p[1] > 702;
		}
		assertTrue("respawned below the start point", below);
	}
}
