// Stand-in for the Tencent QQ open SDK (com.tencent.tauth), which no registry serves here. The app
// only tells it at start that the user granted the privacy permission; the stand-in keeps it.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted = false;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }
}
