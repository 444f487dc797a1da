/*
 * Tracks the resumed activity for a shared ActivityHolder and runs a pending-notification hook on
 * each resume. At construction it looks up a handler class by name through reflection; if lookup
 * or instantiation fails, it logs and installs a no-op, so onActivityResumed can call the handler
 * unconditionally. Only the resume callback does work: it records the activity first, then hands
 * the handler the application context.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * A class for tracking the current activity.
 */
class ActivityLifecycleDetector implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycleDetector";

    ActivityHolder activityHolder;
    /**
     * Not null after construction: initHandler assigns either the reflected instance or an empty
     * lambda.
     */
    PendingNotificationHandler pendingHandler;

    interface PendingNotificationHandler {
        void handle(final Context context);
    }

    ActivityLifecycleDetector(ActivityHolder activityHolder) {
        this.activityHolder = activityHolder;
        initHandler();
    }

    @VisibleForTesting
    void initHandler() {
        try {
            Class cls = getHandlerClass();
            // The class needs a public no-argument constructor and must implement
            // PendingNotificationHandler; a missing class, a missing constructor or a failed cast
            // all reach the catch below.
            pendingHandler = (PendingNotificationHandler) cls.getConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "Init PendingNotificationHandler, no class is found");
            pendingHandler = context -> {};
        }
    }

    @VisibleForTesting
    Class getHandlerClass() throws ClassNotFoundException {
        return Class.forName(getHandlerClassName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        activityHolder.updateActivity(activity);
        // The application context outlives the activity, so whatever the handler keeps from it
        // does not pin the resumed activity.
        pendingHandler.handle(activity.getApplicationContext());
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    /**
     * Kept apart from getHandlerClass so tests can point the lookup at another class name.
     */
    @VisibleForTesting
    String getHandlerClassName() {
        return "com.quatador.mobile.platform.phoenix.core.PendingNotificationHandler";
    }
}
