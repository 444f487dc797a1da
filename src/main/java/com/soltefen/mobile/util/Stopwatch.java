package com.soltefen.mobile.util;

/**
 * Measures one interval at a time: call start(), then stop() returns the elapsed time.
 */
public interface Stopwatch {

    /**
     * Starts the measurement of the duration.
     */
    void start();


    /**
     * Stops the measurement.
     *
     * @return The time elapsed since this measurement started.
     */
    long stop();
}
