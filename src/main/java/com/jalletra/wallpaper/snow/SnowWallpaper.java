/*
 * Acts as the libgdx application listener for one wallpaper engine. create builds a
 * WallpaperScreen, whose show builds the stage, and then registers that stage with the engine for
 * surface-size changes. render clears the color buffer and hands the frame delta to the screen.
 * Pause, resume and dispose go to the screen first and then to the base class, each guarded
 * against a screen that has not been built yet. The PREFS_ keys and defaults name preference
 * entries and their fallback values, and the wind direction takes one of the DIRECTION_ codes.
 */
package com.jalletra.wallpaper.snow;

import android.content.Context;
import android.util.Log;
import android.view.Display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

public class SnowWallpaper extends WallpaperApplication implements WallpaperStarter.OrientationListener {
	public WallpaperScreen wallpaperScreen;
	public WallpaperStarter.WallpaperEngine engine;
	public Context appCtx;
	
	public final static String TAG = "SnowWallpaper";

	public final static String PREFS_NAME = "com.jalletra.wallpaper.snow.SnowWallpaper";
	public static Display display;
	
	public final static String PREFS_THEME = "com.jalletra.wallpaper.snow.SnowWallpaper.theme";
	public final static int PREFS_THEME_DEFAULT = 1;
	
	public final static String PREFS_SNOW_SPEED = "com.jalletra.wallpaper.snow.SnowWallpaper.snow_speed";
	public final static float PREFS_SNOW_SPEED_DEFAULT = 200.0f;
	
	public final static String PREFS_SNOW_COUNT = "com.jalletra.wallpaper.snow.SnowWallpaper.snow_count";
	public final static int PREFS_SNOW_COUNT_DEFAULT = 150;
	
	public final static String PREFS_WIND_DIRECTION = "com.jalletra.wallpaper.snow.SnowWallpaper.wind_direction";
	public final static int PREFS_WIND_DIRECTION_DEFAULT = SnowWallpaper.DIRECTION_RANDOM;
	
	public final static String PREFS_WIND_SPEED = "com.jalletra.wallpaper.snow.SnowWallpaper.wind_speed";
	public final static float PREFS_WIND_SPEED_DEFAULT = 50.0f;
	
	public final static String PREFS_WIND_ENABLED = "com.jalletra.wallpaper.snow.SnowWallpaper.wind_enabled";
	public final static boolean PREFS_WIND_ENABLED_DEFAULT = true;
	
	public final static int DIRECTION_LEFT = 1;
	public final static int DIRECTION_RIGHT = 2;
	public final static int DIRECTION_RANDOM = 3;
	
	public boolean paused = false;
	/**
	 * Starts at -1 so the first render call makes it 0.
	 */
	public long frameNumber=-1;
	static private boolean isBeforePreviewed;
	boolean isReload = false;
	
	public SnowWallpaper(WallpaperStarter.WallpaperEngine engine, Context appContext) {
		this.engine = engine;	
		appCtx = appContext;
	}

	@Override
	public void create() {
		Log.i(TAG, "create");
		
		showScreen();

		// Needs showScreen to run first, because wallpaperScreen and its mStage are only set once
		// show has run.
		engine.setConfigurationChangeListener(wallpaperScreen.mStage);
	}
	
	@Override
	public void render() {
		frameNumber++;
		// Clears the whole frame so that each frame's stage draw starts from an empty color
		// buffer.
		Gdx.graphics.getGLCommon().glClear(GL10.GL_COLOR_BUFFER_BIT);
		float deltaTime = Gdx.graphics.getDeltaTime(); 
		if (wallpaperScreen != null) {
			wallpaperScreen.render(deltaTime);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	public void showScreen() {
		wallpaperScreen = new WallpaperScreen(this);
		wallpaperScreen.show();
	}

	@Override
	public void pause() {
		if (wallpaperScreen != null) {
			wallpaperScreen.pause();
		}
		super.pause();
	}

	@Override
	public void resume() {
		if (wallpaperScreen != null) {
			wallpaperScreen.resume();
		}
		super.resume();
	}
	
	@Override
	public void dispose() {
		Log.i(TAG,"dispose");
		if (wallpaperScreen != null) {
			wallpaperScreen.dispose();
		}
		super.dispose();
	}

	public void reset() {
		
	}

	@Override
	public boolean needsGL20() {
		// Reports that GL ES 2.0 is not required; render only reaches GL through getGLCommon and a
		// GL10 constant.
		return false;
	}

	@Override
	public void orientationChaged(float width, float height) {
	}

	public void runOnGameThread(Runnable r) {
	}

}
