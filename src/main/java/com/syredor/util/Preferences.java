/*
 * A single instance that wraps the default shared preferences for boolean flags; getInstance gives
 * null until init has run.
 */
package com.syredor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's flags in the default shared preferences. init must run before getInstance.
 */
public class Preferences {

    private static Preferences instance;

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        // The application context is kept, so no activity is held; calling init again replaces the
        // instance.
        instance = new Preferences(context.getApplicationContext());
    }

    public static Preferences getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes in the background; a following getBoolean already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
