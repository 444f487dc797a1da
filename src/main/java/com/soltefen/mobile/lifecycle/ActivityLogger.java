/*
 * Logs each of the seven platform activity lifecycle events at level 'd', naming the activity by
 * its local class name. Subclasses supply the logger through getLogger, which every callback calls
 * before logging, so a null return fails with a NullPointerException on the first event.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.soltefen.mobile.logging.Logger;

public abstract class ActivityLogger implements Application.ActivityLifecycleCallbacks {

    /**
     * Called once per event; the returned logger is not stored by this class.
     */
    protected abstract Logger getLogger();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        getLogger().log('d', "Activity %s created", activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        getLogger().log('d', "Activity %s destroyed", activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        getLogger().log('d', "Activity %s paused", activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        getLogger().log('d', "Activity %s resumed", activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Unlike the other events, the callback name comes first in the message, and the outState
        // bundle is not logged.
        getLogger().log('d', "onActivitySaveInstanceState %s", activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        getLogger().log('d', "Activity %s started", activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        getLogger().log('d', "Activity %s stopped", activity.getLocalClassName());
    }

}
