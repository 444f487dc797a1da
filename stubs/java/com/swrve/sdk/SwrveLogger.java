package com.swrve.sdk;

/** Stand-in for Swrve's log switch (swrve-core is served by no registry): it logs nothing here. */
public final class SwrveLogger {
    public static void useCustomLogger(boolean useCustomLogger) {
    }
}
