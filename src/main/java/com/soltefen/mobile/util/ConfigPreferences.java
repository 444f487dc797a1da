/*
 * Stores and reads string settings in one private preferences file, which the constructor opens
 * once and both accessors share.
 */
package com.soltefen.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps preferences acquisition and usage.
 */
public final class ConfigPreferences {

    private SharedPreferences preferences;

    public ConfigPreferences(Context context) {
        preferences = context.getSharedPreferences("SoltefenConfiguration.xml", Context.MODE_PRIVATE);
    }


    public final String getString(String key) {
        // Returns null when the key has never been stored.
        return preferences.getString(key, null);
    }


    public final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
