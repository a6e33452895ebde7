/*
 * Shows a message to the user as a short toast, or writes it to logcat at info level under the tag
 * "AWGame".
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ShowMessageUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInLogCat(String message) {
        Log.i("AWGame", message);
    }
}
