package com.tealium.lifecycle;

import com.tealium.library.Tealium;

/**
 * Stand-in for Tealium's lifecycle module (served by no registry): there is no app lifecycle to
 * report here, so setting up an instance changes nothing.
 */
public final class LifeCycle {
    public static void setupInstance(String instanceName, Tealium.Config config, boolean isAutoTracking) {
    }
}
