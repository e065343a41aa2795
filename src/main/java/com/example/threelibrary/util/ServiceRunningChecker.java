/*
 * Asks the ActivityManager for running services and compares each one's class name with the given
 * name, answering false when the context, name, manager or list is missing.
 */
package com.example.threelibrary.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells whether a service of this app, given by its class name, is running.
 */
public class ServiceRunningChecker {

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        if (context == null || serviceClassName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so no count cap can hide a match.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Only the class name is compared, not the package.
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
