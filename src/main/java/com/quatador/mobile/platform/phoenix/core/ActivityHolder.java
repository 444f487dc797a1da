/*
 * Remembers the latest activity behind a weak reference, so holding it does not keep the activity
 * alive; getActivity returns null before any set or once the activity has been collected.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Wrapper class that holds a weak reference to an activity.
 */
class ActivityHolder {

    private WeakReference<Activity> activityRef;

    @Nullable
    Activity getActivity() {
        WeakReference<Activity> ref = activityRef;
        return ref == null ? null : ref.get();
    }

    void updateActivity(Activity activity) {
        setActivity(activity);
    }

    void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
