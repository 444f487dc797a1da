package com.swrve.sdk;

import android.app.Application;
import com.swrve.sdk.config.SwrveConfig;

/**
 * Stand-in for Swrve's SDK set-up entry (swrve-core is served by no registry): checks what the app
 * starts it with and keeps the silent push listener it registers; events go through SwrveSDKBase.
 */
public class SwrveSDK extends SwrveSDKBase {
    private static SwrveSilentPushListener silentPushListener;

    public static void createInstance(Application application, int appId, String apiKey, SwrveConfig config) {
        if (application == null || apiKey == null || config == null) {
            throw new IllegalArgumentException("Swrve needs an application, an api key and a config");
        }
    }

    public static synchronized void setSilentPushListener(SwrveSilentPushListener listener) {
        silentPushListener = listener;
    }
}
