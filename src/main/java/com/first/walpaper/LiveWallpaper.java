/*
 * Runs an animated night-scene live wallpaper: each engine loads a background and two stacked
 * foreground bitmaps sized to the wallpaper manager's desired size, then draws them with a star
 * layer and a digital clock. Two runnables on the service's single handler drive the engine, one
 * redrawing the surface every 20 ms and one advancing the stars and clock every 25 ms. Each
 * runnable re-posts itself only while the engine is visible, and becoming visible or a surface
 * change restarts both. Surface changes pick landscape or portrait images, horizontal scrolling
 * shifts the background fully and the foregrounds by half, and battery mode leaves only black plus
 * the clock.
 */
package com.first.walpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;

/**
 * Live wallpaper service. The handler is a field of the service, so every engine it creates
 * shares it; each engine keeps its own visibility flag and scroll offset.
 */
public class LiveWallpaper extends WallpaperService {

	/**
	 * Name of the shared preferences that stores the wallpaper settings
	 */
	public static final String SHARED_PREFS_NAME = "wallpaper_settings";

	@Override
	public void onCreate() {

		super.onCreate();
	}

	// Here will be called when the wallpaper live will be died.
	@Override
	public void onDestroy() {
		super.onDestroy();
	};

	// Method which define the enviroment that we call it in the begin.
	public Engine onCreateEngine() {
		// Set before the engine is built, because the engine constructor decodes bitmaps through
		// loadImagesIntoMemory, which reads this static field.
		_resources = getResources();
		return new WallpaperEngine();
	}

	// The resources of the application
	private static Resources _resources;

	// Static method that load the images from the resources
	public static Bitmap loadImagesIntoMemory(int image) {
		// Uses the static resources from the latest onCreateEngine or engine constructor; callers
		// rescale the returned bitmap to the sizes they need.
		return BitmapFactory.decodeResource(_resources, image);
	}

	/**
	 * Define the refresh rate of the weather animation.
	 */
	private static final int WEATHER_ANIMATION_INTERVAL = 20;
	/**
	 * Delay in milliseconds between update() runs, which advance the stars and clock; drawing is
	 * paced separately by WEATHER_ANIMATION_INTERVAL.
	 */
	private static final int UPDATE_INTERVAL = 25;

	// Handler that will call the run method afterthe specified time.
	private final Handler _handler = new Handler();

	// Wallpaper engin.
	class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		// Whether the wallpaper is visible or not
		private boolean _visible = false;

		/**
		 * Horizontal pixel scroll offset; the background is drawn at this x and the foregrounds at
		 * half of it, so they move half as far.
		 */
		private float _xOffset = 0;

		// Wallpaper manager, used to obtain the desired wallpaper size.
		private WallpaperManager wallpaperManager;

		// Shared preferences holding the wallpaper settings
		private SharedPreferences preferences;

		// Define the background images and initialize them
		private Bitmap _background1, _foreground1, _foreground2;

		/**
		 * When true, drawAnimation skips the background, stars and foregrounds and update() skips
		 * the stars, but the clock still runs; re-read on every preference change.
		 */
		private boolean isBatteryMode;

		// The paint used to draw the bitmaps
		private Paint _paint;

		/**
		 * Target background size from the wallpaper manager; onSurfaceChanged halves the height in
		 * landscape.
		 */
		private int _desiredWidth;

		private int _desiredHeight;

		private StarsAnimation stars;

		private MClock clock;

		// Constructor
		public WallpaperEngine() {
			// Registering this engine as listener lets onSharedPreferenceChanged refresh battery
			// mode while the engine runs.
			preferences = LiveWallpaper.this.getSharedPreferences(
					SHARED_PREFS_NAME, MODE_PRIVATE);
			preferences.registerOnSharedPreferenceChangeListener(this);
			isBatteryMode = preferences.getBoolean("batteryMode", false);
			// A night time without a colon or with non-numeric parts throws while parsing here,
			// which fails engine creation.
			setTimeModes(preferences);
			_paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);
			_resources = LiveWallpaper.this.getResources();		
			clock = new MClock(LiveWallpaper.this);
			stars = new StarsAnimation();

			wallpaperManager = WallpaperManager.getInstance(LiveWallpaper.this);
			// We obtain the width and the height of the desired image
			_desiredWidth = wallpaperManager.getDesiredMinimumWidth();
			_desiredHeight = wallpaperManager.getDesiredMinimumHeight();
			stars.setDesiredWidthAndHeight(_desiredWidth, _desiredHeight);

			Bitmap bmp1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.bg);

			// The background is stretched to exactly the desired size, ignoring its aspect ratio.
			_background1 = Bitmap.createScaledBitmap(bmp1, _desiredWidth,
					_desiredHeight, true);

			// Scale factor that keeps the foregrounds in proportion to the background: a 1080-wide
			// background scaled to 2160 gives 2.0, turning a 400x300 foreground into 800x600.
			float procent = (float) _background1.getWidth() / bmp1.getWidth();
			
			_foreground1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoondown);
			
			Log.e("procent", "" + _foreground1.getWidth() * procent);
			
			// Foregrounds keep their own aspect ratio; the int casts drop fractional pixels.
			_foreground1 = Bitmap.createScaledBitmap(_foreground1,
					(int) (_foreground1.getWidth() * procent),
					(int) (_foreground1.getHeight() * procent), true);

			_foreground2 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoonup);

			_foreground2 = Bitmap.createScaledBitmap(_foreground2,
					(int) (_foreground2.getWidth() * procent),
					(int) (_foreground2.getHeight() * procent), true);

		}

		// Private method that set the time mode from the preferences.
		private void setTimeModes(SharedPreferences preferences) {
			// Builds today's date at the "HH:MM" preference value, default 10:00, with seconds and
			// milliseconds cleared.
			Calendar startNight = Calendar.getInstance();
			startNight.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(preferences.getString("startNight",
							"10:00").split(":")[0]));
			startNight.set(Calendar.MINUTE,
					Integer.parseInt(preferences.getString("startNight",
							"10:00").split(":")[1]));
			startNight.set(Calendar.SECOND, 0);
			startNight.set(Calendar.MILLISECOND, 0);

			Calendar endNight = Calendar.getInstance();
			endNight.set(Calendar.HOUR_OF_DAY, Integer.parseInt(preferences.getString(
					"endNight", "10:00").split(":")[0]));
			endNight.set(Calendar.MINUTE, Integer.parseInt(preferences
					.getString("endNight", "10:00").split(":")[1]));
			endNight.set(Calendar.SECOND, 0);
			endNight.set(Calendar.MILLISECOND, 0);

			// A window that crosses midnight, such as start 22:00 and end 06:00, moves the end to
			// 06:00 of the next day so it follows the start.
			if (startNight.getTimeInMillis() > endNight.getTimeInMillis()) {
				endNight.add(Calendar.DAY_OF_YEAR, 1);
			}
		}

		// Runnable that call drawNextFrame method.
		private final Runnable weatherAnimation = new Runnable() {
			public void run() {
				drawNextFrame();
			}
		};

		// Runnable that call update method.
		private final Runnable updateAnimation = new Runnable() {
			public void run() {
				update();
			}
		};

		
		// Method that is called from the runnable weatherAnimation.
		private void drawNextFrame() {
			synchronized (this) {
				SurfaceHolder holder = getSurfaceHolder();

				Canvas canvas = null;
				try {
					// lockCanvas can return null while no surface is available; the frame is then
					// skipped but the loop still reschedules below.
					canvas = holder.lockCanvas();
					if (canvas != null) {
						drawAnimation(canvas);
					}
				} finally {
					if (canvas != null) {
						try {
							// Only a locked canvas is posted, and a failure is logged so the
							// reschedule still runs.
							holder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							Log.e("Exception", "" + e);
						}
					}
				}
				// Removing first keeps at most one pending draw, since direct calls from
				// onVisibilityChanged and onSurfaceChanged would otherwise start an extra loop
				// each time.
				_handler.removeCallbacks(weatherAnimation);
				if (_visible) {
					_handler.postDelayed(weatherAnimation,
							WEATHER_ANIMATION_INTERVAL);
				}
			}
		}

		// Method that is called from the runnable updateAnimation.		
		@SuppressLint("WrongCall")
		private void update() {
			if (!isBatteryMode) {
				stars.update();
			}
			clock.update();
			// Same single-pending rule as drawNextFrame; a hidden engine stops here until
			// onVisibilityChanged or onSurfaceChanged calls update() again.
			_handler.removeCallbacks(updateAnimation);
			if (_visible) {
				_handler.postDelayed(updateAnimation,
						UPDATE_INTERVAL);
			}
		}

		/**
		 * Last surface size from onSurfaceChanged, zero until its first call; wider than tall
		 * selects the landscape layout.
		 */
		private int _widthOfScreen;

		private int _heightOfScreen;

		// Renders the current frame of the animation.
		private void drawAnimation(Canvas c) {
			if (!isBatteryMode) {
				c.drawColor(Color.BLACK);
				c.drawBitmap(_background1, _xOffset, 0, _paint);
				stars.onDraw(c, _xOffset);
				
				// Landscape: foreground1 is centred on the background's bottom edge, so half of it
				// hangs below; desired height 960 with foreground1 200 tall gives y 860, and a
				// 150-tall foreground2 sits above at 710.
				if(_widthOfScreen > _heightOfScreen){
					int foregroundPosY = _desiredHeight
							- _foreground1.getHeight() / 2;
					c.drawBitmap(_foreground1, _xOffset / 2, foregroundPosY, _paint);
					c.drawBitmap(_foreground2, _xOffset / 2, foregroundPosY
							- _foreground2.getHeight(), _paint);
				}
				else{
					// Portrait: foreground1's bottom edge sits on the background's bottom edge,
					// with foreground2 stacked directly above it.
					int foregroundPosY = _desiredHeight
							- _foreground1.getHeight();
					c.drawBitmap(_foreground1, _xOffset / 2, foregroundPosY, _paint);
					c.drawBitmap(_foreground2, _xOffset / 2, foregroundPosY
							- _foreground2.getHeight(), _paint);
				}
				
				
			} else {
				c.drawColor(Color.BLACK);
			}
			
			// The clock is drawn last, over everything, in both modes.
			clock.onDraw(c);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// By default we don't get touch events, so enable them.
			setTouchEventsEnabled(true);
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			return super.onCommand(action, x, y, z, extras, resultRequested);
		};

		@Override
		public void onDestroy() {
			// Removes only this engine's two runnables; the handler is shared by every engine of
			// the service.
			_handler.removeCallbacks(weatherAnimation);
			_handler.removeCallbacks(updateAnimation);
			System.gc();
			super.onDestroy();
		}

		@SuppressLint("WrongCall")
		public void onVisibilityChanged(boolean visible) {
			// Visible: resize the clock to the last surface size, draw at once and restart both
			// loops. Hidden: drop pending runs so nothing draws off-screen.
			_visible = visible;
			if (_visible) {
				clock.setScaledSize(_widthOfScreen, _heightOfScreen);
				drawNextFrame();
				update();
			} else {
				System.gc();
				_handler.removeCallbacks(weatherAnimation);
				_handler.removeCallbacks(updateAnimation);
			}
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			System.gc();
			clock.setScaledSize(width, height);
			_widthOfScreen = width;
			_heightOfScreen = height;
			
			// Landscape uses its own image set and halves the desired height reported by the
			// wallpaper manager.
			if(width > height){
				_desiredWidth = wallpaperManager.getDesiredMinimumWidth();
				_desiredHeight = wallpaperManager.getDesiredMinimumHeight() / 2;
				stars.setDesiredWidthAndHeight(_desiredWidth, _desiredHeight);
	
				Bitmap bmp1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.bgland);
	
				_background1 = Bitmap.createScaledBitmap(bmp1, _desiredWidth,
						_desiredHeight, true);
	
				// Same foreground scaling rule as the constructor, based on the landscape
				// background.
				float procent = (float) _background1.getWidth() / bmp1.getWidth();
				
				_foreground1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoondownland);
				
				_foreground1 = Bitmap.createScaledBitmap(_foreground1,
						(int) (_foreground1.getWidth() * procent),
						(int) (_foreground1.getHeight() * procent), true);
	
				_foreground2 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoonupland);
	
				_foreground2 = Bitmap.createScaledBitmap(_foreground2,
						(int) (_foreground2.getWidth() * procent),
						(int) (_foreground2.getHeight() * procent), true);
			}
			else{
				// Portrait repeats the constructor's loading, so rotating back restores the
				// original images and sizes.
				_desiredWidth = wallpaperManager.getDesiredMinimumWidth();
				_desiredHeight = wallpaperManager.getDesiredMinimumHeight();
				stars.setDesiredWidthAndHeight(_desiredWidth, _desiredHeight);
	
				Bitmap bmp1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.bg);
	
				_background1 = Bitmap.createScaledBitmap(bmp1, _desiredWidth,
						_desiredHeight, true);
	
				float procent = (float) _background1.getWidth() / bmp1.getWidth();
				
				_foreground1 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoondown);
				
				_foreground1 = Bitmap.createScaledBitmap(_foreground1,
						(int) (_foreground1.getWidth() * procent),
						(int) (_foreground1.getHeight() * procent), true);
	
				_foreground2 = LiveWallpaper.loadImagesIntoMemory(R.drawable.nightmoonup);
	
				_foreground2 = Bitmap.createScaledBitmap(_foreground2,
						(int) (_foreground2.getWidth() * procent),
						(int) (_foreground2.getHeight() * procent), true);
			}
			
			// Draws the new layout at once and restarts update(); both re-post themselves only
			// while the engine is visible.
			drawNextFrame();
			update();
			System.gc();
			super.onSurfaceChanged(holder, format, width, height);
		}

		@SuppressLint("WrongCall")
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);

		}

		@SuppressLint("WrongCall")
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);

		}

		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the pixel x offset is kept; vertical and fractional offsets are ignored.
			_xOffset = xPixelOffset;
		}

		
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

		}


		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Re-reads batteryMode whatever key changed; the night times read in setTimeModes are
			// not refreshed here.
			isBatteryMode = sharedPreferences.getBoolean("batteryMode", false);
		}

	}

}
