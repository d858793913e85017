/*
 * Drives the settings screen the way a user would and checks both the shared preferences and the
 * frames of a running wallpaper. It clicks list rows: row 0 is battery mode, and rows 1 and 2 are
 * the time pickers for the keys startNight and endNight. tap idles the main looper after each
 * click, so any dialog or saved value is in place before pickTime or press reach into it.
 */
package com.first.walpaper;

import static com.first.walpaper.LiveWallpaperTest.BG;
import static com.first.walpaper.LiveWallpaperTest.BLACK;
import static com.first.walpaper.LiveWallpaperTest.DOT;
import static com.first.walpaper.LiveWallpaperTest.assertColor;
import static com.first.walpaper.LiveWallpaperTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a freshly created screen.
	 */
	private final LiveWallpaperSettings screen = Robolectric.setupActivity(LiveWallpaperSettings.class);

	/** Taps the setting in the given row of the screen. */
	private void tap(int row) {
		ListView list = screen.getListView();
		// getChildAt counts only rows that have been laid out. The row must be on screen, and its
		// index doubles as the position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		// Runs the work the click posted, such as showing the dialog or saving a toggle, before
		// the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the time picker in the given row, sets the time and presses the button. */
	private void pickTime(int row, String key, int hour, int minute, int button) {
		tap(row);
		// The picker is read by reflection from the preference's timePicker field after the tap
		// has opened its dialog.
		TimePicker picker = ReflectionHelpers.getField(screen.findPreference(key), "timePicker");
		picker.setHour(hour);
		picker.setMinute(minute);
		press(key, button);
	}

	private void press(String key, int button) {
		TimePickerPreference preference = (TimePickerPreference) screen.findPreference(key);
		((AlertDialog) preference.getDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timePickersSaveOnOkOnly() {
		pickTime(1, "startNight", 9, 5, DialogInterface.BUTTON_POSITIVE);
		// The hour and minute are saved without zero padding, so 9:05 is stored as "9:5".
		assertEquals("9:5", preferences().getString("startNight", null));
		// opened again and confirmed as it stands, it keeps the saved time
		tap(1);
		press("startNight", DialogInterface.BUTTON_POSITIVE);
		assertEquals("9:5", preferences().getString("startNight", null));

		pickTime(2, "endNight", 6, 30, DialogInterface.BUTTON_NEGATIVE);
		// A negative button leaves the key absent rather than storing an empty value.
		assertFalse(preferences().contains("endNight"));
	}

	@Test
	public void batteryModeSwitchesTheRunningWallpaper() {
		// The host starts before any tap, so the change must reach an engine that is already
		// running.
		WallpaperHost host = new WallpaperHost(720, 1280, 0);

		tap(0);
		// 20 ms is one frame period, which gives the engine time to draw a frame in the new mode.
		WallpaperHost.run(20);
		assertColor(BLACK, host.display.frame, 700, 700);
		assertColor(DOT, host.display.frame, 362, 320);

		// A second tap turns battery mode off again, and the full background comes back.
		tap(0);
		WallpaperHost.run(20);
		assertColor(BG, host.display.frame, 700, 700);
	}
}
