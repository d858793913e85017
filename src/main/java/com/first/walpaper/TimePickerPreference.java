/*
 * Lets the user pick a time of day in a dialog and stores it in shared preferences under this
 * preference's key as an "hour:minute" string. Each time the dialog opens, a new picker is filled
 * from the stored string, and the picker's values are written back only when the dialog is
 * accepted.
 */
package com.first.walpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePickerPreference extends DialogPreference implements
		TimePicker.OnTimeChangedListener {

	private TimePicker timePicker;

	public TimePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TimePickerPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		setPersistent(true);
	}

	@Override
	protected View onCreateDialogView() {
		// A new picker is built each time the dialog opens, showing the saved time if there is
		// one.
		timePicker = new TimePicker(getContext());
		String time = getPersistedString(null);
		if (time != null) {
			// Reads the form written by onDialogClosed, so "7:5" sets hour 7 and minute 5.
			timePicker.setCurrentHour(Integer.valueOf(time.split(":")[0]));
			timePicker.setCurrentMinute(Integer.valueOf(time.split(":")[1]));
		}
		timePicker.setOnTimeChangedListener(this);
		return timePicker;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			// Minutes are not zero-padded, so 9:05 is stored as "9:5".
			editor.putString(getKey(),
					timePicker.getCurrentHour() + ":"
							+ timePicker.getCurrentMinute());
			editor.commit();
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	public void setDefaultValue(Object defaultValue) {
		super.setDefaultValue(defaultValue);
	}

}
