package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.DoneTask;
import com.mirodor.flagship.core.toggle.FeatureToggle;

/**
 * Stand-in for Firebase Remote Config (firebase-config is served by no registry). There is no
 * remote console here, so a fetch brings no new values. A key gives the value set for it on this
 * machine, as the console would, by a JVM system property named by the key (for example
 * -Dtoggle_feature_yahoo_sso=false); a key with none gives the app's own default,
 * FeatureToggle.modelMap (false for a key it does not name).
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return DoneTask.of(() -> null);
    }

    /** True when fetched values were activated; a fetch here never brings any. */
    public Task<Boolean> activate() {
        return DoneTask.of(() -> false);
    }

    public boolean getBoolean(String key) {
        String set = System.getProperty(key);
        if (set != null) {
            return Boolean.parseBoolean(set);
        }
        Object value = FeatureToggle.Companion.getModelMap().get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
