/*
 * Starts the wallpaper through WallpaperHost at chosen sizes and scroll offsets, then reads pixels
 * of the last posted frame against the art's colours. Animation state is checked by reaching into
 * the engine's stars and clock fields with reflection. Looper time is advanced with
 * WallpaperHost.run, where one frame takes 20 ms and one stars update 25 ms. Preferences are
 * written before the host is built, because the engine reads them when it is created.
 */
package com.first.walpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * The wallpaper as the host stand-in starts it, read back from the placeholder art's colours.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	// The placeholder colours, as the README lists them
	static final int BG = 0x223366, BGLAND = 0x336633, STARS = 0xccccff, BLACK = 0x000000,
			MOONDOWN = 0x775522, MOONUP = 0xaa7744, MOONDOWNLAND = 0x446677,
			MOONUPLAND = 0x774466, DOT = 0x99ffcc;

	/**
	 * Indexed by digit value, so assertClock takes the colour for digit d from DIGITS[d].
	 */
	static final int[] DIGITS = { 0xff0000, 0xff8800, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff,
			0x8800ff, 0xff00ff, 0xffffff, 0x888888 };

	static void assertColor(int expected, Bitmap frame, int x, int y) {
		int pixel = frame.getPixel(x, y);
		// The message masks off alpha and prints both colours as six hex digits.
		assertTrue(String.format("(%d, %d) is %06x, not %06x", x, y, pixel & 0xffffff, expected),
				isColor(expected, pixel));
	}

	static boolean isColor(int expected, int pixel) {
		// Each channel may differ by at most 8. For example, 0x223366 matches a pixel of 0x2a3b6e,
		// but not 0x2b3366.
		return Math.abs(Color.red(pixel) - Color.red(expected)) < 9
				&& Math.abs(Color.green(pixel) - Color.green(expected)) < 9
				&& Math.abs(Color.blue(pixel) - Color.blue(expected)) < 9;
	}

	/** The four digits of the 720 px wide portrait clock, HH:MM, as drawn. */
	static void assertClock(String hhmm, Bitmap frame) {
		// The horizontal centres of the four digits on a 720 px wide frame. The colon dots sit at
		// x 362 and y 320 and 380.
		int[] x = { 60, 260, 450, 640 };
		for (int i = 0; i < 4; i++) {
			// Subtracting '0' turns the character '7' into index 7.
			assertColor(DIGITS[hhmm.charAt(i) - '0'], frame, x[i], 345);
		}
		assertColor(DOT, frame, 362, 320);
		assertColor(DOT, frame, 362, 380);
	}

	static String clockIn10s() {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.SECOND, 10);
		// Gives 24-hour HHmm, so 09:05 becomes "0905".
		return String.format("%02d%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
	}

	static float starsScale(WallpaperHost host) {
		// The engine's stars object is read first, then its scale field.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(host.engine, "stars"), "scale");
	}

	@Test
	public void portraitNightScene() {
		// The expected time is taken before and after the host starts, so the test still passes if
		// the minute turns during setup.
		String before = clockIn10s();
		Bitmap frame = new WallpaperHost(720, 1280, 0).display.frame;
		String after = clockIn10s();

		assertColor(BG, frame, 700, 700);
		// Stars only need to appear at one of the two points.
		assertTrue(isColor(STARS, frame.getPixel(320, 180)) || isColor(STARS, frame.getPixel(200, 200)));
		// desired height 1280: the lower moon (1440x288) ends on it, the upper one (1440x216) above
		assertColor(MOONUP, frame, 360, 780);
		// The lower moon, 288 px high and ending at 1280, starts at 992. The upper moon, 216 px
		// high, spans 776 to 992, so 988 falls inside it and 996 falls in the lower one.
		assertColor(MOONUP, frame, 360, 988);
		assertColor(MOONDOWN, frame, 360, 996);
		assertColor(MOONDOWN, frame, 360, 1276);
		try {
			assertClock(before, frame);
		} catch (AssertionError e) {
			assertClock(after, frame);
		}
	}

	@Test
	public void landscapeSurface() {
		WallpaperHost host = new WallpaperHost(720, 1280, 0);
		host.changeSurface(1280, 720);
		Bitmap frame = host.display.frame;

		// desired height halved to 640: the background ends there, the lower moon is centred on it
		assertColor(BGLAND, frame, 1000, 630);
		// Black lies below the background's end at 640.
		assertColor(BLACK, frame, 1000, 650);
		assertColor(MOONUPLAND, frame, 500, 488);
		assertColor(MOONDOWNLAND, frame, 500, 500);
		assertColor(MOONDOWNLAND, frame, 500, 719);
	}

	@Test
	public void scrollMovesBackgroundByAllAndMoonsByHalf() {
		// An offset of -720 scrolls by one full screen width.
		WallpaperHost host = new WallpaperHost(720, 1280, -720);
		WallpaperHost.run(20);
		Bitmap frame = host.display.frame;

		// the background, 1296 px of shape, now ends at 576; the moons, 864 px, at 504
		assertColor(BG, frame, 570, 700);
		// 1296 - 720 = 576 for the background, and 864 - 720/2 = 504 for the moons.
		assertColor(BLACK, frame, 582, 700);
		assertColor(MOONUP, frame, 498, 880);
		assertColor(BG, frame, 510, 880);
		assertColor(MOONDOWN, frame, 498, 1100);
	}

	@Test
	public void loopsRunOnlyWhileVisible() {
		WallpaperHost host = new WallpaperHost(720, 1280, 0);
		// Counts are taken after setup, so only the frames drawn during run are compared.
		int frames = host.display.frames;
		float scale = starsScale(host);

		WallpaperHost.run(200);
		// 200 ms gives 10 frames at 20 ms each and 8 stars updates at 25 ms each, each update
		// adding 0.001 to the scale.
		assertEquals(frames + 10, host.display.frames);
		assertEquals(scale + 8 * 0.001f, starsScale(host), 1e-4);

		host.engine.onVisibilityChanged(false);
		frames = host.display.frames;
		scale = starsScale(host);
		WallpaperHost.run(200);
		// While hidden, no frame is posted and the scale stays fixed.
		assertEquals(frames, host.display.frames);
		assertEquals(scale, starsScale(host), 0);

		host.engine.onVisibilityChanged(true);
		WallpaperHost.run(200);
		// Once visible again, 200 ms gives 11 frames, one more than the first run.
		assertEquals(frames + 11, host.display.frames);

		host.engine.onDestroy();
		frames = host.display.frames;
		scale = starsScale(host);
		WallpaperHost.run(200);
		assertEquals(frames, host.display.frames);
		assertEquals(scale, starsScale(host), 0);
	}

	@Test
	public void hiddenPreviewLeavesTheHomeScreenEngineAlone() {
		WallpaperHost host = new WallpaperHost(720, 1280, -720);
		// A second engine from the same service plays the part of a preview, hidden as soon as it
		// is scrolled to 0.
		WallpaperService.Engine preview = host.service.onCreateEngine();
		preview.onOffsetsChanged(0, 0, 0, 0, 0, 0);
		preview.onVisibilityChanged(false);
		int frames = host.display.frames;

		WallpaperHost.run(200);
		assertEquals(frames + 10, host.display.frames);
		// Black at 582 shows the home screen engine still drawing at its own offset of -720.
		assertColor(BLACK, host.display.frame, 582, 700);
	}

	@Test
	public void starsLayerPulsesBetweenOneAndOneAndAHalf() {
		WallpaperHost host = new WallpaperHost(720, 1280, 0);
		StarsAnimation stars = ReflectionHelpers.getField(host.engine, "stars");
		float max = 0;
		// 1200 updates at 0.001 each: 500 to reach 1.5, 500 to fall back to 1, then 200 to reach
		// 1.2.
		for (int i = 0; i < 1200; i++) {
			stars.update();
			max = Math.max(max, starsScale(host));
		}
		// 0.001 an update: up to 1.5, down to 1 and up again
		assertEquals(1.5f, max, 0);
		assertEquals(1.2f, starsScale(host), 0.01);
	}

	@Test
	public void batteryModeDrawsOnlyTheClock() {
		preferences().edit().putBoolean("batteryMode", true).commit();
		WallpaperHost host = new WallpaperHost(720, 1280, 0);
		Object clock = ReflectionHelpers.getField(host.engine, "clock");
		// Forcing isFourth starts a roll of the minute digit right away.
		ReflectionHelpers.setField(clock, "isFourth", true);
		float scale = starsScale(host);

		WallpaperHost.run(100);
		Bitmap frame = host.display.frame;
		assertColor(BLACK, frame, 700, 700);
		assertColor(BLACK, frame, 320, 180);
		assertColor(BLACK, frame, 360, 1100);
		assertColor(DOT, frame, 362, 320);
		// The stars scale does not change, so the stars are not updated in battery mode.
		assertEquals(scale, starsScale(host), 0);
		// the clock still updates: its minute digit has rolled four frames
		assertEquals(5, (int) ReflectionHelpers.getField(clock, "fourthFrame"));
	}

	@Test
	public void nightTimeWithoutColonFailsCreation() {
		// Stored before the host is built, so the engine reads "6" while it is being created.
		preferences().edit().putString("endNight", "6").commit();
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new WallpaperHost(720, 1280, 0));
	}

	/**
	 * Opens the same preferences file the settings screen writes to, so tests can see what the
	 * screen stores.
	 */
	static android.content.SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				LiveWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}
}
