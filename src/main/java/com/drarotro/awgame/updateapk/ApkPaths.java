/*
 * Holds the external-storage folder the update download writes its APK into.
 */
package com.drarotro.awgame.updateapk;

import android.os.Environment;

public class ApkPaths {

    final static String apkDir = Environment.getExternalStorageDirectory() + "/DemoGame/awttdsg";

}
