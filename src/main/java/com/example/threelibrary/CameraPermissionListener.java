/*
 * Runs when the explanation dialog from DActivity.canCamera closes. Without looking at the dialog
 * result, it requests the stored permissions on the activity and passes the outcome to a
 * CameraGrantListener, which reads this object's activity and cached value.
 */
package com.example.threelibrary;

import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.TrStatic;

import com.hjq.permissions.XXPermissions;

class CameraPermissionListener implements TrStatic.OnCommonListener {
    final DActivity activity;
    final String[] permissions;
    final String cacheValue;

    CameraPermissionListener(DActivity activity, String[] permissions, String cacheValue) {
        this.activity = activity;
        this.permissions = permissions;
        this.cacheValue = cacheValue;
    }

    @Override
    public void callback(DialogResult result) {
        XXPermissions.with(this.activity.thisActivity)
                .permission(this.permissions)
                .request(new CameraGrantListener(this));
    }
}
