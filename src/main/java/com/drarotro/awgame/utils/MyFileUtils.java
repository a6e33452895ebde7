/*
 * Builds the external storage root path with a trailing slash, so a relative path can be appended
 * directly.
 */
package com.drarotro.awgame.utils;

import android.os.Environment;

public class MyFileUtils {

    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
