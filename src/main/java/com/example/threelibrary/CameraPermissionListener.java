package com.example.threelibrary;

import com.example.threelibrary.util.DialogResult;
import com.example.threelibrary.util.TrStatic;

import permission.PermissionManager;

class CameraPermissionListener implements TrStatic.OnCommonListener {
    final DActivity activity;
    final String[] permissions;
    final String cacheValue;

    /**
     * Keeps the activity, the permissions and the cache value captured when canCamera ran.
     */
    CameraPermissionListener(DActivity activity, String[] permissions, String cacheValue) {
        this.activity = activity;
        this.permissions = permissions;
        this.cacheValue = cacheValue;
    }

    @Override
    public void callback(DialogResult result) {
        // The system request runs whatever DialogResult the explanation dialog passes in.
        PermissionManager.with(this.activity.thisActivity)
                .permissions(this.permissions)
                .request(new CameraGrantListener(this));
    }
}
