package com.example.threelibrary.util;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Sizes of the system bars.
 */
public class ScreenUtil {

    /** Size of the navigation bar: the part of the real screen the app window does not get. */
    public static Point getNavigationBarSize(Activity activity) {
        DisplayMetrics app = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(app);
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        if (app.widthPixels < real.widthPixels) {
            return new Point(real.widthPixels - app.widthPixels, app.heightPixels);
        }
        if (app.heightPixels < real.heightPixels) {
            return new Point(app.widthPixels, real.heightPixels - app.heightPixels);
        }
        return new Point();
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
