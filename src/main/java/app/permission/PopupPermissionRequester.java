package app.permission;

import androidx.fragment.app.Fragment;

import callback.BooleanCallback;
import callback.PermissionRequester;

import com.example.threelibrary.util.CameraOptions;
import com.lxj.xpopup.custom.PopupNotificationPermission;

import permissions.PermissionGrantListener;
import permissions.PermissionUtils;

public class PopupPermissionRequester implements PermissionRequester {
    public CameraOptions popupStore;
    public PopupPermissionRequester(CameraOptions popupStore){
        this.popupStore = popupStore;
    }
    @Override
    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode, BooleanCallback callback) {
        // These early returns never invoke the callback, so a caller waiting on it gets no answer.
        if (fragment == null) return;
        if (permissions == null) return;
        if (fragment.getContext() == null) return;
        // The request uses the media-rewritten list, not the array passed in.
        String[] mediaPermissions = PermissionRequestHelper.withMediaPermissions(permissions);

        PermissionGrantListener listener = new PermissionGrantListener() {
            @Override
            public void onDenied() {
                // Both outcomes dismiss the popup stored by PermissionRequestHelper before
                // reporting.
                PopupNotificationPermission popupNotificationPermission =
                        (PopupNotificationPermission) popupStore.getPopup("popupNotificationPermission");
                if (popupNotificationPermission != null) {
                    popupNotificationPermission.dismiss();
                }
                // A denial shows a toast before the callback receives FALSE; a null callback only
                // skips the report.
                com.example.threelibrary.util.TrStatic.showToast("权限打开失败");
                if (callback != null) {
                    callback.onResult(Boolean.FALSE);
                }
            }

            @Override
            public void onGranted() {
                PopupNotificationPermission popupNotificationPermission =
                        (PopupNotificationPermission) popupStore.getPopup("popupNotificationPermission");
                if (popupNotificationPermission != null) {
                    popupNotificationPermission.dismiss();
                }
                if (callback != null) {
                    callback.onResult(Boolean.TRUE);
                }
            }
        };
        PermissionUtils.requestPermissions(fragment, mediaPermissions, listener);

    }
}
