/*
 * Opens the settings screen under Robolectric and checks that each list and the wind checkbox
 * store their values in the wallpaper's preferences file. The snow speed, snow count and wind
 * switch must also set WallpaperStage's static fields. change runs a preference's listener as
 * Android does before it saves a value, and choose follows that with setValue.
 */
package com.jalletra.wallpaper.snow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.jalletra.wallpaper.snow.SnowWallpaper;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity activity;
	private SharedPreferences settings;

	@Before
	public void open() {
		// setup takes the activity through create, start and resume, so the preference screen is
		// built.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings = activity.getSharedPreferences(SnowWallpaper.PREFS_NAME, Context.MODE_PRIVATE);
	}

	private ListPreference list(String key) {
		return (ListPreference) activity.findPreference(key);
	}

	/** What the preference does before it takes a new value. */
	private static boolean change(Preference preference, Object value) {
		// Throws NullPointerException if the preference has no listener.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	private void choose(String key, String value) {
		change(list(key), value);
		list(key).setValue(value);
	}

	@Test
	public void opensWithDefaults() {
		// List values are strings even where an int or a float is stored.
		assertEquals("1", list("themes").getValue());
		assertEquals("200", list("snow_speed").getValue());
		assertEquals("150", list("snow_count").getValue());
		assertEquals("50", list("wind_speed").getValue());
		assertEquals("3", list("wind_direction").getValue());
		assertTrue(((CheckBoxPreference) activity.findPreference("wind_enabled")).isChecked());
		// The wind lists start enabled because the wind switch starts on.
		assertTrue(list("wind_speed").isEnabled() && list("wind_direction").isEnabled());
	}

	@Test
	public void windSwitchIsStoredAndFollowedByWindLists() {
		CheckBoxPreference wind = (CheckBoxPreference) activity.findPreference("wind_enabled");
		change(wind, false);
		wind.setChecked(false);

		assertFalse(settings.getBoolean(SnowWallpaper.PREFS_WIND_ENABLED, true));
		assertFalse(list("wind_speed").isEnabled() || list("wind_direction").isEnabled());
		assertFalse(WallpaperStage.windEnabled);

		// Reopening reads the stored switch, so the lists stay disabled.
		open();
		assertFalse(list("wind_speed").isEnabled() || list("wind_direction").isEnabled());
	}

	@Test
	public void snowSpeedIsStoredAndPushedButNotWhenNoNumber() {
		choose("snow_speed", "300");
		assertEquals(300f, settings.getFloat(SnowWallpaper.PREFS_SNOW_SPEED, 0), 0);
		assertEquals(300f, WallpaperStage.snowFallSpeed, 0);

		// The listener still accepts a value that is not a number, yet neither the stored float
		// nor the static field changes.
		assertTrue(change(list("snow_speed"), "fast"));
		assertEquals(300f, settings.getFloat(SnowWallpaper.PREFS_SNOW_SPEED, 0), 0);
		assertEquals(300f, WallpaperStage.snowFallSpeed, 0);
	}

	@Test
	public void snowCountIsStoredAsIntAndPushed() {
		choose("snow_count", "300");
		// The list's string 300 is stored as an int, matching what WallpaperStage reads with
		// getInt.
		assertEquals(300, settings.getInt(SnowWallpaper.PREFS_SNOW_COUNT, 0));
		assertEquals(300f, WallpaperStage.snowCount, 0);
	}

	@Test
	public void windSpeedAndDirectionAreStored() {
		choose("wind_speed", "100");
		choose("wind_direction", "1");
		assertEquals(100f, settings.getFloat(SnowWallpaper.PREFS_WIND_SPEED, 0), 0);
		// List value 1 is stored as DIRECTION_LEFT.
		assertEquals(SnowWallpaper.DIRECTION_LEFT, settings.getInt(SnowWallpaper.PREFS_WIND_DIRECTION, 0));
	}

	@Test
	public void closingWritesEveryShownValue() {
		// setValue alone skips the listener, so only closing stores the theme; the other values
		// checked are the defaults shown.
		list("themes").setValue("4");
		activity.finish();
		assertEquals(4, settings.getInt(SnowWallpaper.PREFS_THEME, 0));
		assertEquals(200f, settings.getFloat(SnowWallpaper.PREFS_SNOW_SPEED, 0), 0);
		assertEquals(150, settings.getInt(SnowWallpaper.PREFS_SNOW_COUNT, 0));
		assertEquals(50f, settings.getFloat(SnowWallpaper.PREFS_WIND_SPEED, 0), 0);
		assertEquals(3, settings.getInt(SnowWallpaper.PREFS_WIND_DIRECTION, 0));
		assertTrue(settings.getBoolean(SnowWallpaper.PREFS_WIND_ENABLED, false));
	}
}
