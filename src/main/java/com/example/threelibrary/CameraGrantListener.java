/*
 * Handles the result of the camera permission request that CameraPermissionListener starts. Only
 * when every permission is granted does it post event 10021 through that listener's activity, with
 * its cached value; a denial gets only the library default.
 */
package com.example.threelibrary;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

class CameraGrantListener implements OnPermissionCallback {
    final CameraPermissionListener permissionListener;

    CameraGrantListener(CameraPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onDenied(List<String> permissions, boolean neverAsk) {
        OnPermissionCallback.super.onDenied(permissions, neverAsk);
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        if (allGranted) {
            permissionListener.activity.sendEvent(10021, permissionListener.cacheValue);
        }
    }
}
