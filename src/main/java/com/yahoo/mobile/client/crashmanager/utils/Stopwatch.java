package com.yahoo.mobile.client.crashmanager.utils;

import android.os.SystemClock;

/**
 * Times one step of building a crash report: it starts when made and stops at done().
 */
public class Stopwatch {
    private final long startMs = SystemClock.elapsedRealtime();
    private long elapsedMs = -1;

    public void done() {
        elapsedMs = SystemClock.elapsedRealtime() - startMs;
    }
}
