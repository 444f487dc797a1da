package com.yahoo.mobile.client.share.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * <p>Provides utilities for running code on the UI Main Thread.</p>
 */
public final class UiThreadUtils {
    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler sUiThreadHandler = new Handler(Looper.getMainLooper());

    private static IStackTraceHandler sStackTraceHandler;

    public static void setStackTraceHandler(@Nullable final IStackTraceHandler handler) {
        sStackTraceHandler = handler;
    }

    public interface IStackTraceHandler {
        void handleStackTrace(@Nullable StackTraceElement[] stackTrace);
    }


    /**
     * Checks if the current thread is the UI Thread.
     */
    public static boolean checkUIThread() {
        // Compares thread ids rather than loopers, so it is true only on the main thread itself.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static Handler getUiThreadHandler() {
        return sUiThreadHandler;
    }

    /**
     * Runs the provided {@link Runnable} on the UI thread with the supplied delay,
     * regardless of the current thread. A zero delay behaves like {@link #runOnUiThread(Runnable)}.
     * @param runnable Ignored if null.
     */
    public static void postDelayedToUiThread(final Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        // With zero delay, this runs inline when already on the UI thread. Any other delay,
        // negative included, always goes through the handler.
        if (delayMillis == 0) {
            runOnUiThread(runnable);
            return;
        }

        // Captures the posting thread's stack before the post, so a handler can see where the work
        // came from. Read once into a local because the field can be replaced at any time.
        final IStackTraceHandler stackTraceHandler = sStackTraceHandler;
        if (stackTraceHandler != null) {
            stackTraceHandler.handleStackTrace(Thread.currentThread().getStackTrace());
        }

        getUiThreadHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the provided {@link Runnable} on the UI thread if executed from a background thread,
     * or inline if already on the UI thread.
     * @param runnable Ignored if null.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (checkUIThread()) {
            // Runs synchronously, so anything the runnable throws reaches this caller directly.
            runnable.run();
        } else {
            // The stack trace is reported only when posting from a background thread.
            final IStackTraceHandler stackTraceHandler = sStackTraceHandler;
            if (stackTraceHandler != null) {
                stackTraceHandler.handleStackTrace(Thread.currentThread().getStackTrace());
            }

            getUiThreadHandler().post(runnable);
        }
    }

    /**
     * Throws an exception if the current thread is not the UI Main Thread.
     * @throws IllegalStateException if called from any thread other than the UI Main Thread.
     */
    public static void verifyUIThread() throws IllegalArgumentException {
        if (!checkUIThread()) {
            throw new IllegalStateException("Must be on UI thread");
        }
    }

}
