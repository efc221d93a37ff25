/*
 * Runs the live wallpaper service. Each onCreateEngine call stores the default display on
 * SnowWallpaper and creates a WallpaperEngine, which builds its own SnowWallpaper in initialize
 * and hands it to the libgdx live wallpaper app. The engine passes pause and resume to that game
 * before its base class, and turns raw MotionEvents into touchDown, touchUp and touchMoved calls
 * on a TouchListener. It records the surface size in Utils and reports it to an
 * OrientationListener, and in portrait it pans the stage camera with the home screen offset. Both
 * listeners are set later by the game's screen and stage, so events that arrive before then are
 * dropped.
 */
package com.jalletra.wallpaper.snow;

import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.badlogic.gdx.graphics.Camera;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;
import com.jalletra.wallpaper.util.Utils;

public class WallpaperStarter extends LibdgxWallpaperService {
	/**
	 * Holds the newest game built by any engine, replaced each time initialize runs.
	 */
	SnowWallpaper game;
	WallpaperEngine engine;

	private final static String TAG = "WallpaperStarter";
	boolean isInitialized = false;
	@Override
	public WallpaperService.Engine onCreateEngine() {
		Log.i(TAG, "onCreateEngine");

		SnowWallpaper.display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		
		// Also kept in the engine field, so only the latest engine can be reached from the
		// service.
		engine = new WallpaperEngine(this);
		return engine;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public class WallpaperEngine extends LibdgxWallpaperEngine {
		public String TAG = "MyEngine";

		// This engine's own game; the service's game field points at the newest engine's.
		SnowWallpaper game;

		private TouchListener touchListener;

		private OrientationListener orientationListener;

		public WallpaperEngine(final LibdgxWallpaperService service) {
			super(service);
			// Needed for onTouchEvent to receive touches at all.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			game.setIsPreview(isPreview());

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			Log.i(TAG, "onVisibilityChanged  " + visible);
		}

		@Override
		protected void initialize(AndroidApplicationLW app) {
			Log.i(TAG, "BirdWallpaper instance: " + WallpaperStarter.this.game);

			game = WallpaperStarter.this.game = new SnowWallpaper(this, getApplicationContext());

			setWallpaperListener(game);
			app.initialize(game, false);
			isInitialized = true;
		}

		@Override
		public void onPause() {
			Log.i(TAG, "onPause");
			game.pause();
			super.onPause();
		}

		@Override
		public void onResume() {
			Log.i(TAG, "onResume");
			game.resume();
			super.onResume();
		}

		// In portrait mode, pans the camera across the theme width as the home screen scrolls.
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep,
					yOffsetStep, xPixelOffset, yPixelOffset);
			if (!Utils.isLandscape()) {
				float themeWidth = Utils.getWidth();
				// Fraction of the theme width that lies beyond the screen; for example, a theme of
				// 960 and a screen of 480 give 0.5.
				float increment = (themeWidth - Utils.screenWidth) / themeWidth;

				// Dropped until the first frame's WallpaperScreen.show has created the screen's stage.
				if (game.wallpaperScreen == null || game.wallpaperScreen.mStage == null) return;
				Camera cam = game.wallpaperScreen.mStage.getCamera();
				// Centres the camera at the offset's pixel position plus half a screen. With the
				// numbers above, xOffset 0 gives 240 and xOffset 1 gives 720, so the view spans 0
				// to 960.
				cam.position.x = (xOffset * increment * themeWidth) + (Utils.screenWidth / 2.0f);

				game.wallpaperScreen.mStage.setCamera(cam);
			}
		}
		
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int pWidth, int pHeight) {
			Log.i(TAG, "onSurfaceChanged, width: " + pWidth + " height: " + pHeight);
			super.onSurfaceChanged(holder, format, pWidth, pHeight);
			// Stored before the listener call so that Utils holds the new size when the stage
			// reacts; onOffsetsChanged also reads screenWidth from here.
			Utils.screenHeight = pHeight;
			Utils.screenWidth = pWidth;
			
			// This engine's listener stays null until SnowWallpaper.create sets it.
			if (orientationListener != null) {
				orientationListener.orientationChaged(pWidth, pHeight);
			}
		}
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (touchListener != null) {
				// Actions other than down, up and move, such as cancel, are ignored, and the
				// listener's return values are discarded.
				switch(event.getAction() ) {
					case MotionEvent.ACTION_DOWN:
						touchListener.touchDown((int) event.getX(), (int) event.getY());
						break;
					case MotionEvent.ACTION_UP:
						touchListener.touchUp((int) event.getX(), (int) event.getY());
						break;
					case MotionEvent.ACTION_MOVE:
						touchListener.touchMoved((int) event.getX(), (int) event.getY());
						break;
				}
			}
		}
		
		public void setTouchListener(TouchListener listener) {
			touchListener = listener;
		}
		
		public void setConfigurationChangeListener(OrientationListener listener) {
			orientationListener = listener;
		}
		
		@Override
		public void onDestroy() {
			Log.i(TAG,"onDestroy MyEngine");
			super.onDestroy();
		}
	}

	public interface TouchListener {
		public boolean touchDown(int x, int y);
		public boolean touchUp(int x, int y);
	    public boolean touchMoved(int x, int y);
	}

	/**
	 * Implemented by the object passed from SnowWallpaper.create, which is the screen's stage.
	 */
	public interface OrientationListener {
		public void orientationChaged(float width, float height);
	}

}
