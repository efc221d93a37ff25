/*
 * Checks the wallpaper end to end under Robolectric. Each test writes settings into the
 * preferences file the stage reads, starts engines through WallpaperHost and advances the main
 * looper so frames run. It then inspects the stage, its camera, its background and its flakes.
 * Speeds are in pixels per second, so an expected move is the speed times SECOND.
 */
package com.jalletra.wallpaper.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStarterTest {
	/** Frames come every 16 ms, so 62 of them, 0.992 s, run in one second. */
	private static final float SECOND = 0.992f;
	private SharedPreferences.Editor settings;

	@Before
	public void setUp() {
		// libgdx 0.9.9 ships its desktop natives for x86 Linux alone.
		assumeTrue("libgdx 0.9.9 natives are x86 only", System.getProperty("os.arch").matches("amd64|x86_64|x86"));
		// Tests commit here before making a host, since the stage reads the settings when it is
		// built.
		settings = RuntimeEnvironment.getApplication().getSharedPreferences(SnowWallpaper.PREFS_NAME, Context.MODE_PRIVATE).edit();
	}

	private static Actor flake(WallpaperHost host, int index) {
		return host.stage().snowFlakeGroup.getChildren().get(index);
	}

	@Test
	public void showsStoredThemeAndSnowCount() throws Exception {
		settings.putInt(SnowWallpaper.PREFS_THEME, 2).putInt(SnowWallpaper.PREFS_SNOW_COUNT, 40).commit();
		WallpaperHost host = new WallpaperHost(true);

		assertTrue(host.game.getIsPreview());
		assertEquals("theme_2.png", host.background());
		Actor background = host.stage().getRoot().getChildren().first();
		// The portrait stage is 1200 wide against a 480-wide screen, and the background matches
		// the stage.
		assertEquals("1200.0x800.0", background.getWidth() + "x" + background.getHeight());
		assertEquals(40, host.stage().snowFlakeGroup.getChildren().size);
		// Spread over the whole stage; the first frames' wind moved them by 5 pixels at most.
		for (Actor flake : host.stage().snowFlakeGroup.getChildren()) {
			assertTrue(flake.getX() >= -5 && flake.getX() <= 1205 && flake.getY() <= 800);
		}
	}

	@Test
	public void snowFallsAtStoredSpeedAndComesBackAtTheTop() throws Exception {
		settings.putFloat(SnowWallpaper.PREFS_SNOW_SPEED, 100).putBoolean(SnowWallpaper.PREFS_WIND_ENABLED, false).commit();
		WallpaperHost host = new WallpaperHost(false);
		// The highest flake falls only 99.2 px in a second and cannot wrap, so its move can be
		// measured. The lowest is expected to wrap back to the top.
		Actor lowest = flake(host, 0), highest = lowest;
		for (Actor flake : host.stage().snowFlakeGroup.getChildren()) {
			if (flake.getY() < lowest.getY()) lowest = flake;
			if (flake.getY() > highest.getY()) highest = flake;
		}
		float x = highest.getX(), y = highest.getY(), lowestY = lowest.getY();
		host.frames(1000);
		assertEquals(y - 100 * SECOND, highest.getY(), 0.5f);
		assertEquals(x, highest.getX(), 0);
		assertTrue(lowest.getY() > lowestY);
	}

	@Test
	public void windBlowsFlakesSidewaysWhileOn() throws Exception {
		settings.putInt(SnowWallpaper.PREFS_WIND_DIRECTION, SnowWallpaper.DIRECTION_RIGHT)
				.putFloat(SnowWallpaper.PREFS_WIND_SPEED, 50).putFloat(SnowWallpaper.PREFS_SNOW_SPEED, 1).commit();
		WallpaperHost host = new WallpaperHost(false);
		float x = flake(host, 0).getX();
		host.frames(1000);
		// 50 px/s to the right for 0.992 s gives 49.6 px.
		assertEquals(x + 50 * SECOND, flake(host, 0).getX(), 0.5f);

		// As the settings screen's wind switch does.
		WallpaperStage.windEnabled = false;
		x = flake(host, 0).getX();
		host.frames(1000);
		// The static switch takes effect from the next frame, with no rebuild.
		assertEquals(x, flake(host, 0).getX(), 0);
	}

	@Test
	public void windBlowsLeftOrEachFlakeItsOwnWay() throws Exception {
		settings.putInt(SnowWallpaper.PREFS_WIND_DIRECTION, SnowWallpaper.DIRECTION_LEFT)
				.putFloat(SnowWallpaper.PREFS_SNOW_SPEED, 1).commit();
		WallpaperHost host = new WallpaperHost(false);
		float x = flake(host, 0).getX();
		host.frames(1000);
		// No wind speed is stored here, so the default applies, and 50 px/s leftward is expected.
		assertEquals(x - 50 * SECOND, flake(host, 0).getX(), 0.5f);

		settings.putInt(SnowWallpaper.PREFS_WIND_DIRECTION, SnowWallpaper.DIRECTION_RANDOM).commit();
		// Hiding and showing rebuilds the stage, which then reads the random direction.
		host.engine.onVisibilityChanged(false);
		host.engine.onVisibilityChanged(true);
		host.frames(1);
		float[] before = new float[150];
		for (int i = 0; i < 150; i++) before[i] = flake(host, i).getX();
		host.frames(1000);
		int left = 0;
		for (int i = 0; i < 150; i++) {
			float dx = flake(host, i).getX() - before[i];
			if (dx < 0) left++;
			assertEquals(50 * SECOND, Math.abs(dx), 0.5f);
		}
		// With 150 flakes each drawing its own side, both directions are all but certain to
		// appear.
		assertTrue(left > 0 && left < 150);
	}

	@Test
	public void scrollPansTheCameraInPortraitOnly() throws Exception {
		// The two-argument host has run no frame, so the stage does not exist yet.
		WallpaperHost host = new WallpaperHost(Robolectric.setupService(WallpaperStarter.class), false);
		// Before the first frame has built the stage, a scroll is dropped.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		host.frames(100);
		assertEquals(240, host.stage().getCamera().position.x, 0);
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// Offset 0.5 pans halfway over the 720 px by which the stage outgrows the screen: 240 +
		// 0.5 times 720 = 600.
		assertEquals(600, host.stage().getCamera().position.x, 0);

		host.resize(800, 480);
		host.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		// At 800x480 the stage is no wider than the screen, so even offset 1 leaves the camera
		// centred at 400.
		assertEquals(400, host.stage().getCamera().position.x, 0);
	}

	@Test
	public void anOlderEngineIsResumedAndResizedOnItsOwnStage() throws Exception {
		WallpaperHost preview = new WallpaperHost(true);
		// A second engine on the same service; both share the main looper, so live.frames runs
		// frames for both.
		WallpaperHost live = new WallpaperHost(preview.service, false);
		live.frames(50);
		settings.putInt(SnowWallpaper.PREFS_SNOW_COUNT, 20).commit();
		preview.engine.onVisibilityChanged(false);
		preview.engine.onVisibilityChanged(true);
		preview.resize(800, 480);
		live.frames(50);
		// The preview's rebuild and resize stay on its own stage, while the live one keeps the 150
		// flakes and 1200 width it was built with.
		assertEquals("20 flakes 800.0 wide", preview.stage().snowFlakeGroup.getChildren().size + " flakes " + preview.stage().getWidth() + " wide");
		assertEquals("150 flakes 1200.0 wide", live.stage().snowFlakeGroup.getChildren().size + " flakes " + live.stage().getWidth() + " wide");
	}

	@Test
	public void rotationResizesStageCameraAndBackground() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.resize(800, 480);
		host.frames(50);
		WallpaperStage stage = host.stage();
		Actor background = stage.getRoot().getChildren().first();
		assertEquals("800.0x480.0", stage.getWidth() + "x" + stage.getHeight());
		// The stage, the camera viewport and the background all follow the rotated 800x480
		// surface.
		assertEquals("800.0x480.0", stage.getCamera().viewportWidth + "x" + stage.getCamera().viewportHeight);
		assertEquals("800.0x480.0", background.getWidth() + "x" + background.getHeight());
	}

	@Test
	public void touchesReachTheStage() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		final StringBuilder events = new StringBuilder();
		host.stage().addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				events.append("down " + Math.round(y) + ";");
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				events.append("drag " + Math.round(y) + ";");
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				events.append("up " + Math.round(y) + ";");
			}
		});
		// MotionEvent's DOWN, UP, MOVE and CANCEL are 0, 1, 2 and 3, so the touched rows are 200,
		// 201, 202 and 203. On the 800-high stage, down maps to 599, the move to 597 and up to
		// 598.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP }) {
			host.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200 + action, 0));
		}
		// libgdx puts screen row y at stage height - 1 - y; cancel is dropped.
		assertEquals("down 599;drag 597;up 598;", events.toString());
	}

	@Test
	public void hidingStopsFramesAndShowingRebuildsFromSettings() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.engine.onVisibilityChanged(false);
		float y = flake(host, 0).getY();
		host.frames(500);
		// No frame runs while hidden, so y must be exactly unchanged.
		assertEquals(y, flake(host, 0).getY(), 0);

		settings.putInt(SnowWallpaper.PREFS_THEME, 5).putInt(SnowWallpaper.PREFS_SNOW_COUNT, 20).commit();
		host.engine.onVisibilityChanged(true);
		// Rebuilt between frames, not while the caller's onResume runs.
		assertEquals(150, host.stage().snowFlakeGroup.getChildren().size);
		// 50 ms lets the posted rebuild run.
		host.frames(50);
		assertEquals(20, host.stage().snowFlakeGroup.getChildren().size);
		assertEquals("theme_5.png", host.background());
		// Only the new background and the flake group remain, because the old image was removed
		// rather than stacked.
		assertEquals(2, host.stage().getRoot().getChildren().size);
	}
}
