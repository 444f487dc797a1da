package com.swrve.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Swrve's SDK entry point (swrve-core is served by no registry): one instance with a
 * random user id for this install; identify() takes the app's own id for the user and answers at once.
 */
public class SwrveSDKBase {
    private static final SwrveSDKBase INSTANCE = new SwrveSDKBase();

    private String userId = UUID.randomUUID().toString();
    private final List<String> events = new ArrayList<>();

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

    /** Queues a named event for the current user; events() lists what was sent. */
    public static void event(String name) {
        synchronized (INSTANCE) {
            INSTANCE.events.add(name);
        }
    }

    public static List<String> events() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.events);
        }
    }
}
