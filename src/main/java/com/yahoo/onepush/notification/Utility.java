/*
 * Runs a task at once when called on the main thread, else posts it to a handler on the main
 * looper so it runs later.
 */
package com.yahoo.onepush.notification;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs listener callbacks on the main thread.
 */
public final class Utility {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Utility() {
    }

    public static void invokeTaskInMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }
}
