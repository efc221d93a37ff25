/*
 * Gives the wallpaper's libgdx listener a base: lifecycle callbacks that only log or do nothing,
 * an empty offset callback, a preview flag stored by setIsPreview and read back by getIsPreview,
 * and an abstract needsGL20 that each subclass must answer.
 */
package com.jalletra.wallpaper.snow;

import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.eightbitmage.gdxlw.LibdgxWallpaperListener;

public abstract class WallpaperApplication implements ApplicationListener, LibdgxWallpaperListener {
	private final static String TAG = "WallpaperApplication";

	@Override
	public void create() {
		Log.i(TAG,"create");
	}

	@Override
	public void resume() {
		Log.i(TAG,"resume");
	}

	@Override
	public void render() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		Log.i(TAG,"pause");
	}

	@Override
	public void dispose() {
		Log.i(TAG,"dispose");
	}

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	}
	
    /**
     * Set from the engine's onCreate using the engine's own preview state.
     */
    private boolean isPreview;

    @Override
    public void setIsPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public boolean getIsPreview() {
        return isPreview;
    }
	
	public abstract boolean needsGL20();

}
