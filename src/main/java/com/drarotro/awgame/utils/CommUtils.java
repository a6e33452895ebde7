/*
 * Static helpers that read app and device facts from a Context: channel ids from the application
 * meta-data, a persistent device id, the version code, the package name, the Wi-Fi MAC, the IMEI
 * and ANDROID_ID. The device id is the one value kept between runs, in SharedPreferencesUtils.
 */
package com.drarotro.awgame.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarotro.awgame.model.ChannelModel;

import java.util.UUID;

public class CommUtils {

    public static ChannelModel getChannel(Context context) {
        try {
            // GET_META_DATA is required here, because without it getApplicationInfo leaves
            // metaData null.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // meta.get returns an Object, so an integer entry such as 1001 becomes "1001", and an
            // absent key becomes the four-letter string "null".
            return new ChannelModel(String.valueOf(meta.get("uid")), String.valueOf(meta.get("suid")));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Generates a random UUID on the first call, saves it under "device_id" and returns the saved
     * value on every later call.
     */
    public static String getDeviceId(Context context) {
        String id = SharedPreferencesUtils.getString(context, "device_id");
        // The preferences helper returns "" for a missing key, so an empty value means no id has
        // been stored yet.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(context, "device_id", id);
        }
        return id;
    }

    public static int getCurrVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getWifiMACAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reads the MAC address from the current Wi-Fi connection info.
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
