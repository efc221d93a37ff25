/*
 * Animates the snow scene on a scene2d Stage: a theme image stretched over the stage as the
 * rearmost actor, and in front of it flake images that fall, drift with the wind and wrap back to
 * the top. Settings come from the app's shared preferences, and three of them are public statics
 * so the settings screen can change a running stage. The host drives act each frame and hands it
 * touches and rotations.
 */
package com.jalletra.wallpaper.snow.scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.jalletra.wallpaper.snow.SnowWallpaper;
import com.jalletra.wallpaper.snow.WallpaperStarter;
import com.jalletra.wallpaper.util.Utils;

/**
 * The snow scene: the chosen theme's background over the whole stage and the falling flakes in
 * front of it. The settings screen sets the static fields so that a running stage sees them.
 */
public class WallpaperStage extends Stage implements WallpaperStarter.TouchListener, WallpaperStarter.OrientationListener {

	/**
	 * Each updateAllSettings call overwrites these; snowCount matters only when initWallpaper
	 * makes flakes.
	 */
	public static boolean windEnabled = SnowWallpaper.PREFS_WIND_ENABLED_DEFAULT;
	public static float snowFallSpeed = SnowWallpaper.PREFS_SNOW_SPEED_DEFAULT;
	public static float snowCount = SnowWallpaper.PREFS_SNOW_COUNT_DEFAULT;

	public Group snowFlakeGroup = new Group();

	private final SnowWallpaper snowWallpaper;
	private final Texture snowFlakeTexture;
	private Texture backgroundTexture;
	private Image background;
	private int theme;
	private float windSpeed;
	private int windDirection;

	/**
	 * The settings must be read before initWallpaper picks the theme file and the count. The flake
	 * group goes in first so the background can slide behind it at index 0.
	 */
	public WallpaperStage(float width, float height, boolean stretch, SnowWallpaper wallpaper) {
		super(width, height, stretch);
		snowWallpaper = wallpaper;
		snowFlakeTexture = new Texture(Gdx.files.internal("snowflake.png"));
		addActor(snowFlakeGroup);
		updateAllSettings();
		initWallpaper();
	}

	public void updateAllSettings() {
		SharedPreferences settings = snowWallpaper.appCtx.getSharedPreferences(SnowWallpaper.PREFS_NAME,
				Context.MODE_PRIVATE);
		theme = settings.getInt(SnowWallpaper.PREFS_THEME, SnowWallpaper.PREFS_THEME_DEFAULT);
		snowFallSpeed = settings.getFloat(SnowWallpaper.PREFS_SNOW_SPEED, SnowWallpaper.PREFS_SNOW_SPEED_DEFAULT);
		snowCount = settings.getInt(SnowWallpaper.PREFS_SNOW_COUNT, SnowWallpaper.PREFS_SNOW_COUNT_DEFAULT);
		windEnabled = settings.getBoolean(SnowWallpaper.PREFS_WIND_ENABLED, SnowWallpaper.PREFS_WIND_ENABLED_DEFAULT);
		windSpeed = settings.getFloat(SnowWallpaper.PREFS_WIND_SPEED, SnowWallpaper.PREFS_WIND_SPEED_DEFAULT);
		windDirection = settings.getInt(SnowWallpaper.PREFS_WIND_DIRECTION, SnowWallpaper.PREFS_WIND_DIRECTION_DEFAULT);
	}

	/** Puts up the theme's background, replacing an earlier one, and spreads the flakes over the stage. */
	public void initWallpaper() {
		if (background != null) {
			background.remove();
			backgroundTexture.dispose();
		}
		backgroundTexture = new Texture(Gdx.files.internal("theme_" + theme + ".png"));
		background = new Image(backgroundTexture);
		// Sized to the stage, not the screen: a 1200x800 portrait stage gets a 1200-wide image, of
		// which the camera shows one screen's width.
		background.setSize(getWidth(), getHeight());
		getRoot().addActorAt(0, background);

		// The cast drops any fraction of the count, and new flakes join any already in the group.
		for (int i = 0; i < (int) snowCount; i++) {
			SnowFlake flake = new SnowFlake(snowFlakeTexture);
			flake.setPosition(MathUtils.random(getWidth()), MathUtils.random(getHeight()));
			snowFlakeGroup.addActor(flake);
		}
	}

	/** Shows one screen's width from the theme's left edge. */
	public void adjustCamera() {
		Camera camera = getCamera();
		// On a 480x800 screen this puts the camera at (240, 400), covering stage x from 0 to 480.
		camera.viewportWidth = Utils.screenWidth;
		camera.viewportHeight = Utils.screenHeight;
		camera.position.set(Utils.screenWidth / 2.0f, Utils.screenHeight / 2.0f, 0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor actor : snowFlakeGroup.getChildren()) {
			SnowFlake flake = (SnowFlake) actor;
			float x = flake.getX();
			if (windEnabled) {
				// At wind speed 50 and a 16 ms frame, a flake moves 0.8 px sideways; nothing wraps
				// flakes sideways.
				x += windSpeed * delta * flake.windSide(windDirection);
			}
			float y = flake.getY() - snowFallSpeed * delta;
			// Tests the flake's top edge, so a flake wraps only once it is wholly below the stage.
			if (y + flake.getHeight() < 0) {
				// Left the bottom: comes back in at the top.
				x = MathUtils.random(getWidth());
				y = getHeight();
			}
			flake.setPosition(x, y);
		}
	}

	@Override
	public void orientationChaged(float width, float height) {
		// adjustCamera runs after setViewport and the background refit, so the camera ends at the
		// left-edge view.
		setViewport(Utils.getWidth(), Utils.getHeight(), false);
		background.setSize(getWidth(), getHeight());
		adjustCamera();
	}

	@Override
	public void dispose() {
		super.dispose();
		snowFlakeTexture.dispose();
		backgroundTexture.dispose();
	}

	@Override
	public boolean touchDown(int x, int y) {
		return touchDown(x, y, 0, 0);
	}

	@Override
	public boolean touchUp(int x, int y) {
		return touchUp(x, y, 0, 0);
	}

	@Override
	public boolean touchMoved(int x, int y) {
		// A move becomes a drag of pointer 0.
		return touchDragged(x, y, 0);
	}

	private static class SnowFlake extends Image {
		/** The side that the random wind blows this flake to: -1 left, 1 right. */
		private final int randomSide = MathUtils.randomBoolean() ? -1 : 1;

		SnowFlake(Texture texture) {
			super(texture);
		}

		/**
		 * Left and right override the flake's own side. Any other direction uses the side fixed at
		 * construction, so each flake keeps drifting one way.
		 */
		int windSide(int windDirection) {
			switch (windDirection) {
			case SnowWallpaper.DIRECTION_LEFT:
				return -1;
			case SnowWallpaper.DIRECTION_RIGHT:
				return 1;
			default:
				return randomSide;
			}
		}
	}
}
