// Stands in for the gdxlw live-wallpaper backend library, which no registry serves:
// the wallpaper callbacks that the engine hands on to the game.
package com.eightbitmage.gdxlw;

public interface LibdgxWallpaperListener {
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset);

	public void setIsPreview(boolean isPreview);
}
