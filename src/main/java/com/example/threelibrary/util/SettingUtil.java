package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.threelibrary.BaseApplication;

/**
 * The lyric display settings of the music screen, kept in the "setting" preferences (defaults:
 * 16 sp, the app's theme colour).
 */
public class SettingUtil {

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static float getLyricTextSize() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 16f : prefs.getFloat("lyric_text_size", 16f);
    }

    public static int getLyricHighlightColor() {
        SharedPreferences prefs = prefs();
        return prefs == null ? BaseApplication.themeColor : prefs.getInt("lyric_highlight_color", BaseApplication.themeColor);
    }
}
