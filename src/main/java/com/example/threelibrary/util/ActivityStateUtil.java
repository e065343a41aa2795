/*
 * Tests whether a Context leads to a live Activity by checking the finishing and destroyed flags
 * of the Activity itself, or of the one it directly wraps.
 */
package com.example.threelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class ActivityStateUtil {

    // Returns true unless the context is (or wraps) a finishing or destroyed activity.
    public static boolean isContextDestroyed(Context context) {
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        // Only one wrapper layer is unwrapped; any other context, including the application
        // context, falls through to true.
        if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) ((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyed();
    }

}
