/*
 * Wraps an activity in one event class for each lifecycle callback, so that bus subscribers can
 * tell the callbacks apart by class alone. Each subclass only passes its activity to the shared
 * constructor. That constructor is package-private, so only classes in this package can extend
 * ActivityEvent.
 */
package com.salesforce.android.sos.tracker;

import android.app.Activity;

/**
 * Events posted on the session's bus as the app's activities move through their lifecycle.
 */
public class ActivityEvent {
    /**
     * A strong reference: the activity stays reachable for as long as the event is.
     */
    private final Activity mActivity;

    ActivityEvent(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static class Create extends ActivityEvent {
        public Create(Activity activity) {
            super(activity);
        }
    }

    public static class Start extends ActivityEvent {
        public Start(Activity activity) {
            super(activity);
        }
    }

    public static class Resume extends ActivityEvent {
        public Resume(Activity activity) {
            super(activity);
        }
    }

    public static class Pause extends ActivityEvent {
        public Pause(Activity activity) {
            super(activity);
        }
    }

    public static class Stop extends ActivityEvent {
        public Stop(Activity activity) {
            super(activity);
        }
    }

    public static class Destroy extends ActivityEvent {
        public Destroy(Activity activity) {
            super(activity);
        }
    }
}
