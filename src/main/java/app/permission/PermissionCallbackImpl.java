/*
 * Receives the XXPermissions result for a request started by PermissionRequestHelper and reports a
 * single boolean to the picture library's OnRequestPermissionListener. Both outcomes first dismiss
 * the notification popup that the helper put into the shared CameraOptions under
 * "popupNotificationPermission". The array reported is the one given to the constructor, which is
 * the expanded list before storage is mapped to READ_MEDIA_IMAGES, not the list the result
 * carries.
 */
package app.permission;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

import com.example.threelibrary.util.CameraOptions;
import com.lxj.xpopup.custom.PopupNotificationPermission;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

public class PermissionCallbackImpl implements OnPermissionCallback {
    private Fragment fragment;
    private OnRequestPermissionListener callback;
    private String[] permissions;

    /**
     * Shared with PermissionRequestHelper, which stores the popup here before the request starts.
     */
    public CameraOptions popupStore;

    public PermissionCallbackImpl(Fragment fragment, String[] permissions, OnRequestPermissionListener callback, CameraOptions popupStore) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.callback = callback;
        this.popupStore = popupStore;
    }

    @Override
    public void onDenied(List<String> permissionsList, boolean doNotAskAgain) {
        // The stored popup is dismissed first, before the activity check, on every result.
        PopupNotificationPermission popupNotificationPermission =
                (PopupNotificationPermission) popupStore.getPopup("popupNotificationPermission");
        if (popupNotificationPermission != null) {
            popupNotificationPermission.dismiss();
        }
        // Once the fragment has no activity, or the result list is null, nothing is reported and
        // the listener never hears back.
        if (fragment.getActivity() == null) return;
        if (permissionsList == null) return;
        // Any denial, with or without never-ask-again, and the denied part of a partial grant
        // report false.
        if (callback != null) {
            callback.onCall(permissions, false);
        }

    }


    @Override
    public void onGranted(List<String> permissionsList, boolean isAllGranted) {
        PopupNotificationPermission popupNotificationPermission =
                (PopupNotificationPermission) popupStore.getPopup("popupNotificationPermission");
        if (popupNotificationPermission != null) {
            popupNotificationPermission.dismiss();
        }
        // A null list reports false; a partial grant reports through onDenied.
        if (permissionsList == null) {
            if (callback != null) {
                callback.onCall(permissions, false);
            }
            return;
        }
        // When isAllGranted is false, nothing is reported from here.
        if (isAllGranted) {
            if (callback != null) {
                callback.onCall(permissions, true);
            }
        }
    }
}
