package extras;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The permissions asked for together with the camera (PermissionRequestHelper.expandPermissions):
 * the picker saves the photo it takes and reads it back, so the storage permissions go with the
 * camera, as far as the app's manifest declares them (a permission the manifest lacks can never
 * be granted).
 */
public class ExtraPermissions {

    private static final String[] WITH_CAMERA = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The storage permissions that the manifest of the app (config: the build whose manifest it
     * is) declares.
     */
    public static String[] collect(Context context, AppConfig config) {
        List<String> declared = declaredPermissions(context);
        List<String> result = new ArrayList<>();
        for (String permission : WITH_CAMERA) {
            if (declared.contains(permission)) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed; nothing declared is the safe answer otherwise.
        }
        return new ArrayList<>();
    }
}
