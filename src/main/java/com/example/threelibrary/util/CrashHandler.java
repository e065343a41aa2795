package com.example.threelibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Process-wide handler of uncaught exceptions. It marks the crash in the "app_prefs" preferences
 * ("crash_detected", read by BaseApplication at the next start to run its recovery), logs the
 * stack trace, and then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
            // commit, not apply: the process may end right after this call.
            prefs.edit().putBoolean("crash_detected", true).commit();
            Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        } catch (Throwable ignored) {
            // Recording the crash must not hide the original exception.
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
