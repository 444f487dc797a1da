package com.salesforce.android.sos.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A weak reference to an activity, so that holding it does not keep a finished activity alive.
 */
public class ActivityReference {
    private final WeakReference<Activity> mReference;

    private ActivityReference(Activity activity) {
        mReference = new WeakReference<>(activity);
    }

    public static ActivityReference create(Activity activity) {
        return new ActivityReference(activity);
    }

    /**
     * @return a reference to no activity.
     */
    public static ActivityReference none() {
        return new ActivityReference(null);
    }

    public Activity get() {
        return mReference.get();
    }

    public void clear() {
        mReference.clear();
    }
}
