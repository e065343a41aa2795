package com.example.threelibrary.util;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtil {

    /**
     * Makes the theme colour usable as text colour on the light screens: fully opaque, and
     * darkened when it is so light that it would hardly show on white.
     */
    public static int adjustColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255d;
        if (luminance > 0.8d) {
            float factor = 0.6f;
            r = (int) (r * factor);
            g = (int) (g * factor);
            b = (int) (b * factor);
        }
        return Color.rgb(r, g, b);
    }
}
