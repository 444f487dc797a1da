/*
 * Measures wall-clock milliseconds between start() and stop(), with -1 marking the idle state.
 */
package com.soltefen.mobile.util;

/**
 * Measures the duration of an event.
 */
public final class SimpleStopwatch implements Stopwatch {

    private long startTime = -1L;

    public SimpleStopwatch() {
    }

    @Override
    public final void start() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final long stop() {
        // A stop without a prior start, or a second stop, returns -1; calling start again restarts
        // from now.
        if (this.startTime == -1L) {
            return this.startTime;
        } else {
            final long duration = System.currentTimeMillis() - this.startTime;
            this.startTime = -1L;
            return duration;
        }
    }
}
