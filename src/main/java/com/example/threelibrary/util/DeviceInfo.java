package com.example.threelibrary.util;

import android.os.Build;

/**
 * The device's brand, model and Android version, as sent with the socket heartbeat.
 */
public class DeviceInfo {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
