/*
 * Holds the libgdx screen that owns the snow WallpaperStage. show builds the stage at the width
 * and height from Utils, adjusts its camera and makes it the engine's touch listener. render
 * advances and draws the stage each frame. resume clears the snowflake group, reloads the settings
 * and rebuilds the wallpaper on the render thread.
 */
package com.jalletra.wallpaper.snow;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;
import com.jalletra.wallpaper.util.Utils;

public class WallpaperScreen implements Screen {

	private static String TAG = "WallpaperScreen";
	private SnowWallpaper snowWallpaper;
	WallpaperStage mStage;
	public TextureRegion fishSmileRegion;
	public TextureRegion shiningStarRegion;

	/**
	 * Points at the newest screen, since each constructor call overwrites it.
	 */
	public static WallpaperScreen instance;

	public WallpaperScreen(SnowWallpaper wallpaper) {
		WallpaperScreen.instance = this;
		this.snowWallpaper = wallpaper;
	}

	@Override
	public void render(float delta) {
		if (mStage != null) {
			mStage.act(delta);
			mStage.draw();
		}

	}
	
	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void show() {
		mStage = new WallpaperStage(Utils.getWidth(), Utils.getHeight(), false, snowWallpaper);
		mStage.adjustCamera();
		Log.i(TAG, "width = " + Utils.getWidth() + " height = " + Utils.getHeight() + " landscape = " + Utils.isLandscape());
		snowWallpaper.engine.setTouchListener(mStage);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Rebuilt on the render thread between frames, not while the stage is drawn.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (mStage != null) {
					if (mStage.snowFlakeGroup != null) mStage.snowFlakeGroup.clear();
					mStage.updateAllSettings();
					mStage.initWallpaper();
				}
			}
		});
	}

	@Override
	public void dispose() {
		Log.i(TAG, "dispose");
		// Requires show to have built mStage first.
		mStage.dispose();
	}
}
