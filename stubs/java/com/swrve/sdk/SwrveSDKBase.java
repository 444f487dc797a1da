package com.swrve.sdk;

import java.util.UUID;

/**
 * Stand-in for Swrve's SDK entry point (swrve-core is served by no registry): one instance with a
 * random user id for this install; identify() takes the app's own id for the user and answers at once.
 */
public class SwrveSDKBase {
    private static final SwrveSDKBase INSTANCE = new SwrveSDKBase();

    private String userId = UUID.randomUUID().toString();

    public static SwrveSDKBase getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public static void identify(String externalUserId, SwrveIdentityResponse response) {
        synchronized (INSTANCE) {
            INSTANCE.userId = externalUserId;
        }
        response.onSuccess("new_external_id", externalUserId);
    }
}
