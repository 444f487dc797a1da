package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.DoneTask;
import com.mirodor.flagship.core.toggle.FeatureToggle;

/**
 * Stand-in for Firebase Remote Config (firebase-config is served by no registry). There is no
 * remote console here, so a fetch brings no new values and each key gives the app's own default,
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
        Object value = FeatureToggle.Companion.getModelMap().get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
