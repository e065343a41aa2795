package com.example.threelibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task delay ms after schedule(); further schedule() calls while a run is pending add no
 * run (used to refresh a list at most once a second while downloads report progress).
 */
public class DelayTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private final long delayMillis;

    private boolean pending;

    private DelayTask(final Runnable task, long delayMillis) {
        this.task = new Runnable() {
            @Override
            public void run() {
                pending = false;
                task.run();
            }
        };
        this.delayMillis = delayMillis;
    }

    public static DelayTask create(Runnable task, long delayMillis) {
        return new DelayTask(task, delayMillis);
    }

    public void schedule() {
        if (pending) {
            return;
        }
        pending = true;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
        pending = false;
    }
}
