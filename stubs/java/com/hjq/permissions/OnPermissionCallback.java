// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the result
// callback of a request, with the library's method names and its empty default onDenied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The granted permissions; allGranted is false when only some of the requested permissions
     * were granted (onDenied has then been called with the others).
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The denied permissions; doNotAskAgain is true when at least one of them can no longer be
     * asked for (the user chose "don't ask again"), so only the system settings can grant it.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
