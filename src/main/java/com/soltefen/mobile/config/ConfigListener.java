package com.soltefen.mobile.config;

import java.util.Collection;

/**
 * Configuration listener.
 */
public interface ConfigListener {

    /**
     * Listen to the configuration updates.
     * @param config the new/updated configuration instance.
     */
    void onConfig(Config2 config);

    /**
     * Tells the caller what configuration versions this instance
     * is compatible with.
     *
     * @return a collection of integers to describe the compatible versions
     */
    Collection<Integer> getRequiredRatios();
}
