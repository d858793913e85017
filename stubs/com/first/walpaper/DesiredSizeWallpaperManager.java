/*
 * Stand-in for Android's wallpaper manager service, registered for every Robolectric run in
 * robolectric.properties. It keeps the size given to suggestDesiredDimensions, as Android does for
 * the launcher, and hands it back as the desired minimum size.
 */
package com.first.walpaper;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(WallpaperManager.class)
public class DesiredSizeWallpaperManager {

	private static int desiredWidth;

	private static int desiredHeight;

	@Implementation
	protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
		desiredWidth = minimumWidth;
		desiredHeight = minimumHeight;
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		return desiredWidth;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return desiredHeight;
	}

	@Resetter
	public static void reset() {
		desiredWidth = 0;
		desiredHeight = 0;
	}
}
