/*
 * Handles the picture library's denied-permission callback by requesting the permissions again
 * through its PermissionChecker, with storage mapped to READ_MEDIA_IMAGES by
 * PermissionRequestHelper.withMediaPermissions. On either result it dismisses the notification
 * popup that PermissionRequestHelper stored in the shared CameraOptions, then reports Boolean.TRUE
 * or Boolean.FALSE to the OnCallbackListener. A denial also shows a toast first.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;

import com.example.threelibrary.util.CameraOptions;
import com.lxj.xpopup.custom.PopupNotificationPermission;

import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;

public class PopupPermissionRequester implements OnPermissionDeniedListener {
    public CameraOptions popupStore;
    public PopupPermissionRequester(CameraOptions popupStore){
        this.popupStore = popupStore;
    }
    @Override
    public void onDenied(Fragment fragment, String[] permissions, int requestCode, OnCallbackListener<Boolean> callback) {
        // A null fragment, null permissions or a detached fragment returns without calling back,
        // so the callback gets no answer in those cases.
        if (fragment == null) return;
        if (permissions == null) return;
        if (fragment.getContext() == null) return;
        String[] mediaPermissions = PermissionRequestHelper.withMediaPermissions(permissions);

        // The listener captures callback and popupStore, so the popup is looked up when the result
        // arrives, not when the request is made.
        PermissionResultCallback listener = new PermissionResultCallback() {
            @Override
            public void onDenied() {
                // Both outcomes dismiss the popup stored by PermissionRequestHelper before
                // reporting.
                PopupNotificationPermission popupNotificationPermission =
                        (PopupNotificationPermission) popupStore.getPopup("popupNotificationPermission");
                if (popupNotificationPermission != null) {
                    popupNotificationPermission.dismiss();
                }
                com.example.threelibrary.util.TrStatic.showToast("权限打开失败");
                if (callback != null) {
                    callback.onCall(Boolean.FALSE);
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
                    callback.onCall(Boolean.TRUE);
                }
            }
        };
        // requestCode is not passed on; the retry is tied to this fragment only through the
        // listener.
        PermissionChecker.getInstance().requestPermissions(fragment, mediaPermissions, listener);

    }
}
