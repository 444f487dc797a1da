package com.swrve.sdk.config;

/**
 * Stand-in for Swrve's configuration (swrve-core, which holds its base class, is served by no
 * registry): the settings object the app builds and hands to SwrveSDK.createInstance.
 */
public class SwrveConfig {
}
