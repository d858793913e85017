/*
 * Stand-in for Android and a launcher, and the start of the wallpaper here: run by Robolectric as
 * mvn -q test -Dtest=WallpaperHost -Dwidth=1080 -Dheight=1920 -Doffset=0
 * It starts the LiveWallpaper service and drives its engine as Android does, lets it run for a
 * second and writes the frame to target/wallpaper.png; then it opens the settings screen as the
 * wallpaper picker does and writes it to target/settings.png.
 */
package com.first.walpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	public final LiveWallpaper service;

	public final WallpaperService.Engine engine;

	public DisplaySurface display;

	/**
	 * Suggests the desired size as a launcher does (twice the shorter side wide, the longer side
	 * high), starts the service and its engine on a surface of the given size, makes it visible
	 * and scrolls it to the pixel offset.
	 */
	WallpaperHost(int width, int height, int offset) {
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
				.suggestDesiredDimensions(2 * Math.min(width, height), Math.max(width, height));
		service = Robolectric.setupService(LiveWallpaper.class);
		engine = service.onCreateEngine();
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		changeSurface(width, height);
		engine.onVisibilityChanged(true);
		engine.onOffsetsChanged(0, 0, 0, 0, offset, 0);
	}

	/** Hands the engine a display of the given size, as Android does when the screen turns. */
	void changeSurface(int width, int height) {
		display = new DisplaySurface(width, height);
		SurfaceHolder holder = engine.getSurfaceHolder();
		ReflectionHelpers.setField(holder, "mSurface", display);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	/** Lets the main looper run for the given time, as Android's would. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public WallpaperHost() {
		this(Integer.getInteger("width", 720), Integer.getInteger("height", 1280),
				Integer.getInteger("offset", 0));
	}

	@Test
	public void start() throws IOException {
		run(1000);
		write(display.frame, "target/wallpaper.png");

		View screen = Robolectric.setupActivity(LiveWallpaperSettings.class).getWindow()
				.getDecorView();
		Bitmap settings = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(settings));
		write(settings, "target/settings.png");
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
