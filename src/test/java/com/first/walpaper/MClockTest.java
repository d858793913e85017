package com.first.walpaper;

import static com.first.walpaper.LiveWallpaperTest.DIGITS;
import static com.first.walpaper.LiveWallpaperTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MClockTest {

	@Test
	public void showsTimeTenSecondsAheadAndRollsTheMinuteDigit() throws InterruptedException {
		// Waits for seconds 51 to 57, where the time 10 s ahead is in the next minute, but past
		// second 50, when the clock starts a roll of its own
		while (Calendar.getInstance().get(Calendar.SECOND) < 51
				|| Calendar.getInstance().get(Calendar.SECOND) > 57) {
			Thread.sleep(100);
		}
		int digit = Calendar.getInstance().get(Calendar.MINUTE) % 10;
		String shown = LiveWallpaperTest.clockIn10s();
		WallpaperHost host = new WallpaperHost(720, 1280, 0);
		LiveWallpaperTest.assertClock(shown, host.display.frame);

		// The roll runs through the folder of the current minute's digit: an update every 25 ms, a
		// frame every 20, so at 320 ms frame 12 shows and at 340 ms frame 13
		Object clock = ReflectionHelpers.getField(host.engine, "clock");
		ReflectionHelpers.setField(clock, "isFourth", true);
		WallpaperHost.run(320);
		assertColor(DIGITS[digit], host.display.frame, 640, 345);
		WallpaperHost.run(20);
		assertColor(DIGITS[(digit + 1) % 10], host.display.frame, 640, 345);

		WallpaperHost.run(500);
		assertColor(DIGITS[(digit + 1) % 10], host.display.frame, 640, 345);
		assertFalse(ReflectionHelpers.<Boolean>getField(clock, "isFourth"));
		assertEquals(1, (int) ReflectionHelpers.getField(clock, "fourthFrame"));
	}
}
