/*
 * Backs the snow wallpaper's settings screen, copying each choice into a private preferences file
 * that the wallpaper shares. It loads the preference layout from XML and attaches a change
 * listener to five entries. Each listener parses the new value and commits it under the file name
 * plus the entry's key. The listeners for wind on/off, snow speed and snow count also set static
 * fields on WallpaperStage, so the running scene sees those values at once. When the screen
 * closes, finish writes every entry again from the widgets, including the theme, which has no
 * listener of its own.
 */
package com.jalletra.wallpaper.snow.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.jalletra.wallpaper.snow.R;
import com.jalletra.wallpaper.snow.scene.WallpaperStage;

public class SettingsActivity extends PreferenceActivity {

	public static final String TAG = "SettingsActivity";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_preference);

		loadAllData();

		// Greys out the wind speed and direction entries when the screen opens with wind off; the
		// listener below keeps them in step on later toggles.
		boolean enabled = ((CheckBoxPreference) findPreference("wind_enabled"))
				.isChecked();
		findPreference("wind_speed").setEnabled(enabled);
		findPreference("wind_direction").setEnabled(enabled);

		findPreference("wind_enabled")
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The checkbox passes its new state as a Boolean, so the value reads back
						// as "true" or "false" before parsing.
						boolean enabled = Boolean.parseBoolean(String
								.valueOf(newValue));
						SharedPreferences settings = getSharedPreferences(
								"com.jalletra.wallpaper.snow.SnowWallpaper",
								Context.MODE_PRIVATE);
						// Stored keys are the file name plus the entry key, the same pattern
						// saveAllData uses, so both write the same entries.
						settings.edit().putBoolean(
								"com.jalletra.wallpaper.snow.SnowWallpaper.wind_enabled", enabled)
								.commit();

						findPreference("wind_speed")
								.setEnabled(enabled);
						findPreference("wind_direction")
								.setEnabled(enabled);

						// This static field is how the scene learns of the change without reading
						// preferences again.
						WallpaperStage.windEnabled = enabled;

						// Returning true accepts the change, so the checkbox shows the new state
						// and the framework saves it to its own storage as well.
						return true;
					}
				});
		findPreference("snow_speed").setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                SharedPreferences settings = getSharedPreferences(
						"com.jalletra.wallpaper.snow.SnowWallpaper",
						Context.MODE_PRIVATE);
				Editor editor = settings.edit();
                try{
                    // List choices arrive as strings, so "1.5" becomes 1.5f. If parsing throws,
                    // the catch skips both the commit and the stage update, yet the listener still
                    // returns true.
                    editor.putFloat("com.jalletra.wallpaper.snow.SnowWallpaper.snow_speed",Float.parseFloat(String.valueOf(o)));
                    editor.commit();
                    WallpaperStage.snowFallSpeed = Float.parseFloat(String.valueOf(o));
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });

        findPreference("snow_count").setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                SharedPreferences settings = getSharedPreferences(
                        "com.jalletra.wallpaper.snow.SnowWallpaper",
                        Context.MODE_PRIVATE);
                Editor editor = settings.edit();
                try{
                    editor.putInt("com.jalletra.wallpaper.snow.SnowWallpaper.snow_count", Integer.parseInt(String.valueOf(o)));
                    editor.commit();
                    // The same string is stored as an int but given to the stage as a float, so
                    // "200" becomes 200 in the file and 200.0f in snowCount.
                    WallpaperStage.snowCount = Float.parseFloat(String.valueOf(o));
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
		findPreference("wind_speed").setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        SharedPreferences settings = getSharedPreferences(
                                "com.jalletra.wallpaper.snow.SnowWallpaper",
                                Context.MODE_PRIVATE);
                        Editor editor = settings.edit();
                        try{
                        // Wind speed is only committed to the file here; no WallpaperStage field
                        // is set.
                        editor.putFloat("com.jalletra.wallpaper.snow.SnowWallpaper.wind_speed", Float.parseFloat(String.valueOf(o)));
                        editor.commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
		findPreference("wind_direction").setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object o) {
                        SharedPreferences settings = getSharedPreferences(
                                "com.jalletra.wallpaper.snow.SnowWallpaper",
                                Context.MODE_PRIVATE);
                        Editor editor = settings.edit();
                        try{
                            // Wind direction is stored as an int parsed from the list value, for
                            // example "1" becomes 1, and, like wind speed, no stage field is set.
                            editor.putInt("com.jalletra.wallpaper.snow.SnowWallpaper.wind_direction", Integer.parseInt(String.valueOf(o)));
                            editor.commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
	}

	public void finish() {
		// Saves before super.finish so the values are committed while the preference widgets can
		// still be read.
		saveAllData();
		super.finish();
	}

	public void loadAllData() {
	}

	public void saveAllData() {
		// Rewrites all six entries from the widgets' current values in one commit. A list value
		// that is null or not numeric makes the parse calls throw, and nothing in this method
		// catches it.
		SharedPreferences settings = getSharedPreferences(
                "com.jalletra.wallpaper.snow.SnowWallpaper",
                Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("com.jalletra.wallpaper.snow.SnowWallpaper.wind_enabled",
				((CheckBoxPreference) findPreference("wind_enabled"))
						.isChecked());
		editor.putFloat("com.jalletra.wallpaper.snow.SnowWallpaper.snow_speed", Float.parseFloat(String.valueOf(((ListPreference)findPreference("snow_speed")).getValue())));
		editor.putInt("com.jalletra.wallpaper.snow.SnowWallpaper.wind_direction", Integer.parseInt(String.valueOf(((ListPreference)findPreference("wind_direction")).getValue())));
		editor.putFloat("com.jalletra.wallpaper.snow.SnowWallpaper.wind_speed", Float.parseFloat(String.valueOf(((ListPreference)findPreference("wind_speed")).getValue())));
		editor.putInt("com.jalletra.wallpaper.snow.SnowWallpaper.snow_count", Integer.parseInt(String.valueOf(((ListPreference)findPreference("snow_count")).getValue())));
        // The "themes" entry is saved under the "theme" key, and this is the only place that key
        // is written.
        editor.putInt("com.jalletra.wallpaper.snow.SnowWallpaper.theme",Integer.parseInt(String.valueOf(((ListPreference)findPreference("themes")).getValue())));
		editor.commit();
	}
}
