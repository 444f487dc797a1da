/*
 * A base ComponentCallbacks2 that logs configuration changes, low-memory events and trim-memory
 * levels at debug level through the subclass's logger. It takes no other action.
 */
package com.soltefen.mobile.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.soltefen.mobile.logging.Logger;

/**
 * Logging ComponentCallbacks2 implementation.
 *
 */
abstract public class LoggingComponentCallbacks implements ComponentCallbacks2 {

    /**
     * Subclasses supply the logger. Every callback calls getLogger(), so it must not return null.
     */
    protected abstract Logger getLogger();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        getLogger().log('d', "onConfigurationChanged new configuration %s", newConfig);
    }

    @Override
    public void onLowMemory() {
        getLogger().log('d', "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        getLogger().log('d', "On onTrimMemory level %d", level);
    }

}
