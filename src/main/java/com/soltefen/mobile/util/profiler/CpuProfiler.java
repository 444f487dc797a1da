package com.soltefen.mobile.util.profiler;

import java.util.List;

/**
 * Source of CPU usage. Check isAvailable before relying on getSamples, which may return null.
 */
public interface CpuProfiler {

    /**
     * SDK might run on hardware and operating systems that do not support
     * the collection of CPU data.
     *
     * @return True when the SDK can collect CPU data, otherwise false.
     */
    boolean isAvailable();


    /**
     * Collects the CPU data.
     */
    void sample();


    /**
     * Exports the collected CPU data.
     *
     * @return List of CPU data or {@code null} when CPU data collection is
     *         not supported.
     */
    List<Integer> getSamples();
}
