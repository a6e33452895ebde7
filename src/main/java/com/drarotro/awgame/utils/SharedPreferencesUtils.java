/*
 * Reads and writes strings in the app's private preferences file "awgame". A key that was never
 * set reads as "", so an empty result means absent.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("awgame", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
