/*
 * Converts dp to pixels and reads the screen size, both from the display metrics of the resources.
 */
package com.example.threelibrary.util;

import android.content.Context;

/**
 * dp to pixel conversion and the screen size.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds positive values: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
