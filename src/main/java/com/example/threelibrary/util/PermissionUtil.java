/*
 * Picks the storage permissions for the running Android version, checks them against the
 * application context and requests them from an activity under REQUEST_CODE.
 */
package com.example.threelibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permissions the music and download screens need to read and save audio files.
 */
public class PermissionUtil {

    /**
     * The code that the activity's onRequestPermissionsResult receives for these requests.
     */
    public static final int REQUEST_CODE = 1001;

    private static String[] permissions() {
        // From API 33 audio is read with READ_MEDIA_AUDIO; older versions ask to read and write
        // external storage.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermissions() {
        Context context = AppContextHolder.getContext();
        // Without an application context the permissions count as missing.
        if (context == null) {
            return false;
        }
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // A single permission that is not granted makes the whole check false.
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
    }
}
