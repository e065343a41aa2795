/*
 * Intercepts the picture library's permission requests and runs them through XXPermissions. A
 * request first widens the list with expandPermissions, then checks it with storage mapped to
 * READ_MEDIA_IMAGES. If everything is granted, the callback gets true at once. Otherwise a confirm
 * dialog is posted; confirming shows a notification popup, stores it in the shared CameraOptions,
 * and requests the permissions with a PermissionCallbackImpl. Cancelling finishes the activity.
 * PermissionCallbackImpl and PopupPermissionRequester later read that stored popup to dismiss it.
 */
package app.permission;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.util.CameraOptions;
import com.example.threelibrary.util.DialogResult;
import com.lxj.xpopup.custom.PopupNotificationPermission;

import config.AppConfig;

import extras.ExtraPermissions;

import java.util.ArrayList;

import com.hjq.permissions.XXPermissions;

import org.xutils.x;

public class PermissionRequestHelper implements OnPermissionsInterceptListener {
    /**
     * Two sets of dialog texts are read once here, each with a default. The first set is for album
     * requests; the secondary set is used when CAMERA is requested. Later changes to the store do
     * not reach these fields.
     */
    public PermissionRequestHelper(CameraOptions popupStore) {
        this.popupStore = popupStore;

        this.title = popupStore.getString("title", "温馨提示").toString();
        this.content = popupStore.getString("content", "温馨提示").toString();
        this.confirmText = popupStore.getString("confirmStr", "确定").toString();
        this.cancelText = popupStore.getString("cancelStr", "取消").toString();

        this.secondaryTitle = popupStore.getString("stitle", "温馨提示").toString();
        this.secondaryContent = popupStore.getString("scontent", "温馨提示").toString();
        this.secondaryConfirm = popupStore.getString("sconfirmStr", "确定").toString();
        this.secondaryCancel = popupStore.getString("scancelStr", "取消").toString();
    }

    public CameraOptions popupStore;
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;

    public String secondaryTitle;
    public String secondaryContent;
    public String secondaryConfirm;
    public String secondaryCancel;

    /**
     * Returns true at the first storage permission it finds; an empty array gives false.
     */
    private static boolean hasStoragePermission(String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    // Storage permissions are replaced by READ_MEDIA_IMAGES, keeping every other requested permission.
    public static String[] withMediaPermissions(String[] permissions) {
        // {CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO} becomes
        // {CAMERA, READ_MEDIA_IMAGES, RECORD_AUDIO}. Without storage the same array is returned.
        if (hasStoragePermission(permissions)) {
            ArrayList<String> result = new ArrayList<>();
            for (String permission : permissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                }
                // Duplicates are dropped in this branch, so {READ_EXTERNAL_STORAGE,
                // WRITE_EXTERNAL_STORAGE} becomes the single entry {READ_MEDIA_IMAGES}, with
                // first-seen order kept.
                if (!result.contains(permission)) {
                    result.add(permission);
                }
            }
            return result.toArray(new String[0]);
        }
        return permissions;
    }
    @Override
    public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener callback) {
        String[] newPermissions = expandPermissions(permissions);
        if (newPermissions == null) return;
        if (fragment == null) return;
        if (fragment.getContext() == null) return;

        // The check uses the media-mapped list, while the callback receives the expanded, unmapped
        // list.
        if (XXPermissions.isGranted(fragment.getContext(), withMediaPermissions(newPermissions))) {
            if (callback != null) {
                callback.onCall(newPermissions, true);
            }
            return;
        } else {
            // The dialog is posted with zero delay, so it is shown after this method returns
            // rather than inside it.
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String title = PermissionRequestHelper.this.title;
                    String cancel = PermissionRequestHelper.this.cancelText;
                    String content = PermissionRequestHelper.this.content;
                    String confirm = PermissionRequestHelper.this.confirmText;
                    String navTitle = "使用相册的权限说明";
                    String navContent = "便于您使用该功能上传您的照片/视频及用于更换头像，发布动态等场景中使用";
                    // Any CAMERA entry switches to the secondary texts and the camera wording. The
                    // loop does not stop at the first match, so one or several CAMERA entries give
                    // the same result.
                    for (String permission : newPermissions) {
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            title = secondaryTitle;
                            cancel = secondaryCancel;
                            content = secondaryContent;
                            confirm = secondaryConfirm;
                            navTitle = "使用相机的权限说明";
                            navContent = "便于您使用该功能拍摄您的照片/视频及用于更换头像，发布动态等场景中使用";
                        }
                    }
                    // The anonymous listener below can only capture effectively final locals, so
                    // the reassigned values are copied here.
                    final String finalNavTitle = navTitle;
                    final String finalNavContent = navContent;

                    com.example.threelibrary.util.TrStatic.showConfirmDialog(fragment.getActivity(), content, title, confirm, cancel, new com.example.threelibrary.util.TrStatic.OnCommonListener() {
                        @Override
                        public void callback(DialogResult dialogResult) {
                            // Only code 1 counts as confirmation; every other code closes the
                            // activity instead of requesting.
                            if (dialogResult.getCode().intValue()==1) {
                                PopupNotificationPermission popupNotificationPermission = com.example.threelibrary.util.TrStatic.showNotificationPopup(finalNavTitle, finalNavContent, 0);
                                // The popup is stored before the request so that the result
                                // handlers can find and dismiss it.
                                popupStore.put("popupNotificationPermission",popupNotificationPermission);
                                XXPermissions.with(fragment)
                                        .permission(withMediaPermissions(newPermissions))
                                        .request(new PermissionCallbackImpl(fragment, newPermissions, callback, popupStore));
                            } else {
                                fragment.getActivity().finish();
                            }
                        }
                    });
                }
            }, 0);
        }

    }

    @Override
    public boolean hasPermissions(Fragment fragment, String[] permissions) {
        // Uses the same expansion and media mapping as requestPermission, so both agree on what
        // counts as granted.
        String[] newPermissions = expandPermissions(permissions);
        if (newPermissions == null) return false;
        if (fragment == null) return false;
        if (!XXPermissions.isGranted(fragment.getContext(), withMediaPermissions(newPermissions))) {
            return false;
        } else {
            return true;
        }
    }

    // A camera request also asks for the extra permissions, unless only the camera is wanted.
    public String[] expandPermissions(String[] permissions) {
        ArrayList<String> result = new ArrayList<>();
        for (String permission : permissions) {
            result.add(permission);
        }
        // The "just_camera" flag turns off the extra permissions for camera requests.
        final boolean justCameraPermission = popupStore.hasFlag("just_camera");
        // Only the first entry is checked: {CAMERA, X} is expanded, but {X, CAMERA} is not. Extra
        // permissions are appended after the originals without removing duplicates.
        if (!justCameraPermission && Manifest.permission.CAMERA.equals(permissions[0])) {

            String[] manifestPermissions = ExtraPermissions.collect(BaseApplication.instance, AppConfig.current());
            for (String permission : manifestPermissions) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }
}
