/*
 * Plays one session of the wallpaper under Robolectric through WallpaperHost: showing it, a second
 * of frames, a home-screen scroll, a touch, a rotation, hiding, a settings change and showing
 * again. show prints the stage's state after each step, and choose sets a list preference the way
 * picking it on screen would.
 */
package com.jalletra.wallpaper.snow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalletra.wallpaper.snow.activity.SettingsActivity;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;

/**
 * The start: runs the wallpaper and its settings as Android's wallpaper picker would, printing
 * what a person would see after each step. Run with -Dtest=StartWallpaper; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	private WallpaperHost host;

	private void show(String step) {
		WallpaperStage stage = host.stage();
		StringBuilder flakes = new StringBuilder();
		// Reads the first three flakes, so a scene with fewer than three would throw.
		for (int i = 0; i < 3; i++) {
			Actor flake = stage.snowFlakeGroup.getChildren().get(i);
			flakes.append(String.format(" (%.0f, %.0f)", flake.getX(), flake.getY()));
		}
		System.out.printf("%s%n  theme %s, stage %.0fx%.0f, camera x %.0f, frame %d%n  %d flakes, the first at%s%n",
				step, host.background(), stage.getWidth(), stage.getHeight(), stage.getCamera().position.x,
				host.game.frameNumber, stage.snowFlakeGroup.getChildren().size, flakes);
	}

	private static void choose(SettingsActivity settings, String key, String value) {
		ListPreference list = (ListPreference) settings.findPreference(key);
		Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
		// The change listener runs first, as Android runs it, and a value it refuses is not
		// stored.
		if (listener == null || listener.onPreferenceChange(list, value)) {
			list.setValue(value);
		}
	}

	@Test
	public void start() throws Exception {
		host = new WallpaperHost(false);
		show("Shown on a 480x800 screen:");
		host.frames(1000);
		show("One second later, the snow has fallen:");
		// An x offset of 0.5 with a step of 0.25 is the middle of five home pages.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		show("Home screen scrolled to the middle:");
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 400, 0));
		host.frames(100);
		show("Touched at (240, 400), handed to the stage:");
		host.resize(800, 480);
		host.frames(100);
		show("Rotated to 800x480:");
		// While hidden, the frame loop is stopped, so the flakes stay put through this second.
		host.engine.onVisibilityChanged(false);
		host.frames(1000);
		show("Hidden for a second, frames stopped:");

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		choose(settings, "themes", "3");
		choose(settings, "snow_count", "50");
		// Closing the screen writes every shown value to the preferences.
		settings.finish();
		System.out.println("Settings: theme 3 and 50 flakes chosen, closed; stored:");
		System.out.println("  " + settings.getSharedPreferences(SnowWallpaper.PREFS_NAME, Context.MODE_PRIVATE).getAll());

		// Showing again rebuilds the scene from the stored settings between frames.
		host.engine.onVisibilityChanged(true);
		host.frames(100);
		show("Shown again:");
	}
}
