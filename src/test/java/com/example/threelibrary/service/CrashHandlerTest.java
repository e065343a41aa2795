/*
 * Checks the crash mark kept in app_prefs. An exception thrown on a background thread must set
 * crash_detected, and a later initApp must clear the mark and drop the reply cached in
 * tr_response_cache.
 */
package com.example.threelibrary.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.threelibrary.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reports: an uncaught exception is marked; the next start recovers and clears the mark. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsMarkedAndTheNextStartDropsTheKeptReplies() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SharedPreferences marks = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        SharedPreferences replies = app.getSharedPreferences("tr_response_cache", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cached reply exists before the crash.
        replies.edit().putString("k", "{\"typeCode\":1}").commit();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        worker.start();
        // join returns only after the thread has died, and the uncaught-exception handler runs
        // before that, so the mark can be read at once.
        worker.join();
        assertTrue(marks.getBoolean("crash_detected", false));

        app.initApp(app);
        assertFalse(marks.getBoolean("crash_detected", false));
        assertFalse(replies.contains("k"));
    }
}
