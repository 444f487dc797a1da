package com.soltefen.mobile.util.profiler;

import android.os.Build;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.List;

public class ProfilerProvider {
    private static final Logger logger = LogManager.getLogger(ProfilerProvider.class);
    private static CpuProfiler procProfiler = null;
    private static CpuProfiler disabledProfiler = null;

    static {
        try {
            // No-op profiler returned from API 26 on. It reports unavailable, and its samples are
            // null.
            disabledProfiler = new CpuProfiler() {
                @Override
                public boolean isAvailable() {
                    return false;
                }
                @Override
                public void sample() {
                }
                @Override
                public List<Integer> getSamples() { return null; }
            };

            // The /proc profiler is built only below API 26, the same condition getProfiler
            // checks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int pid = android.os.Process.myPid();
                procProfiler = new ProcStatProfiler(Integer.toString(pid));
            }

        } catch (Exception e) {
            // If construction throws, the affected field stays null, and getProfiler can return
            // that null.
            logger.logWithThrowable('e', "Exception initializing profilers", e);
        }
    }

    /**
     * Returns the CPU profiler.
     *
     * Below API level 26 the profiler reads {@code /proc/stat} and {@code /proc/PID/stat}
     * to calculate the app's CPU usage. From API level 26 on, a profiler that collects
     * nothing is returned.
     *
     * @return The profiler for CPU usage.
     */
    public static CpuProfiler getProfiler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return procProfiler;
        }
        return disabledProfiler;
    }
}
