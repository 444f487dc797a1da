/*
 * Keeps named instances in a shared map, each built from a Config. trackView and trackEvent record
 * each call in memory as a map of the caller's data plus call_type, tealium_profile and title,
 * which replace any caller keys of the same name.
 */
package com.tealium.library;

import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tealium tag library (com.tealium:library, served by no registry): named
 * instances created from a Config; each keeps the views and events tracked on it, in order.
 */
public class Tealium {
    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final Config config;
    private final List<Map<String, Object>> tracked = new ArrayList<>();

    private Tealium(Config config) {
        this.config = config;
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public void trackView(String title, Map<String, ?> data) {
        track("view", title, data);
    }

    public void trackEvent(String title, Map<String, ?> data) {
        track("link", title, data);
    }

    private synchronized void track(String type, String title, Map<String, ?> data) {
        Map<String, Object> call = new HashMap<>();
        if (data != null) {
            call.putAll(data);
        }
        call.put("call_type", type);
        call.put("tealium_profile", config.profileName);
        call.put("title", title);
        tracked.add(call);
    }

    /** What was tracked on this instance, oldest first. */
    public synchronized List<Map<String, Object>> getTracked() {
        return Collections.unmodifiableList(new ArrayList<>(tracked));
    }

    /** The account, profile and environment an instance reports to. */
    public static class Config {
        private final Application application;
        private final String accountName;
        private final String profileName;
        private final String environmentName;

        private Config(Application application, String accountName, String profileName, String environmentName) {
            this.application = application;
            this.accountName = accountName;
            this.profileName = profileName;
            this.environmentName = environmentName;
        }

        public static Config create(Application application, String accountName, String profileName, String environmentName) {
            return new Config(application, accountName, profileName, environmentName);
        }
    }
}
