package com.google.android.material.color;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for material's ThemeUtils, which is package-private in the served material 1.6.0
 * (1.11+, where it is public, breaks Maven's version ranges): the same one method, public, so
 * DActivity's call compiles. It compiles over the library's class of the same name.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** Applies the theme overlay to the context's theme and, for an activity, to its window's decor view. */
    public static void applyThemeOverlay(Context context, int theme) {
        context.getTheme().applyStyle(theme, true);
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            View decorView = window == null ? null : window.peekDecorView();
            Resources.Theme decorTheme = decorView == null ? null : decorView.getContext().getTheme();
            if (decorTheme != null && decorTheme != context.getTheme()) {
                decorTheme.applyStyle(theme, true);
            }
        }
    }
}
