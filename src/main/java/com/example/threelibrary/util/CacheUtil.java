package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps whole objects (the signed-in "userinfo", the "tongjiBean" statistics, the "mail" draft)
 * as JSON in the app's SharedPreferences, so they survive a restart.
 */
public class CacheUtil {

    private static final String PREFS_NAME = "object_cache";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores obj under key; a null obj removes the key. */
    public static void putObject(Context context, String key, Object obj) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (obj == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(obj));
        }
        editor.apply();
    }

    /** The object stored under key, or null when there is none or it no longer reads as clazz. */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
