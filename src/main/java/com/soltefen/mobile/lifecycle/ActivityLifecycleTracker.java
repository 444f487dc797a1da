/*
 * Passes Android activity lifecycle events on to two listener lists after the ActivityLogger
 * superclass has handled each one. createdListeners receive created, started, resumed and stopped
 * events. destroyedListeners receive paused events, onReset on destroy, and onActivityDestroyed
 * when an activity stops. Each listener call is wrapped so that a failing listener is logged and
 * the rest still run. On resume the class also clears the ViewStack background flag.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.viewstack.ViewStack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleTracker extends ActivityLogger {

    private static final Logger LOG = LogManager.getLogger(ActivityLifecycleTracker.class);


    private ViewStack eventHub;

    private List<ActivityCallbacks> createdListeners;

    private List<ActivityObserver> destroyedListeners;

    /**
     * Copy-on-write lists let listeners be added while a notification loop runs; the loop keeps
     * iterating the list as it was when it started.
     */
    public ActivityLifecycleTracker(ViewStack eventHub) {
        this.createdListeners = new CopyOnWriteArrayList<>();
        this.destroyedListeners = new CopyOnWriteArrayList<>();
        this.eventHub = eventHub;
    }

    @Override
    protected final Logger getLogger() {
        return LOG;
    }

    /**
     * Null listeners are ignored. A listener added twice is notified twice.
     */
    public final void addCreatedListener(ActivityCallbacks activityCallbacks) {
        if (activityCallbacks != null) {
            LOG.log('i', "New Activity loaded listener %s added", activityCallbacks);
            createdListeners.add(activityCallbacks);
        }
    }

    public final void addDestroyedListener(ActivityObserver val) {
        if (val != null) {
            LOG.log('i', "New Activity removed listener %s added", val);
            destroyedListeners.add(val);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        for (ActivityCallbacks listener : createdListeners) {
            try {
                listener.onActivityCreated(activity);
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity created event", e, listener);
            }
        }
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        // Destroyed listeners get onReset, which takes no activity argument.
        super.onActivityDestroyed(activity);
        for (ActivityObserver listener : destroyedListeners) {
            try {
                listener.onReset();
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity destroyed event", e, listener);
            }
        }
    }


    @Override
    public void onActivityPaused(final Activity activity) {
        super.onActivityPaused(activity);
        for (ActivityObserver listener : destroyedListeners) {
            try {
                listener.onActivityPaused(activity);
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity paused event", e, listener);
            }
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        super.onActivityResumed(activity);
        // The flag is read before it is cleared, so foreground listeners fire only on a
        // true-to-false transition. A second resume while the flag is already false does not
        // notify them.
        boolean wasInBackground = eventHub.inBackground;
        eventHub.inBackground = false;
        if (wasInBackground) {
            for (ForegroundListener foregroundListener : eventHub.foregroundListeners) {
                foregroundListener.onForeground();
            }
        }
        // Resume listeners run only for an activity that differs from the one ViewStack currently
        // holds; a null activity never triggers them.
        boolean triggerCallback = activity != null && !activity.equals(eventHub.getActivity());
        if (triggerCallback) {
            LOG.log('i', "setting window callback for activity %s", activity.getLocalClassName());
            for (ActivityCallbacks listener : createdListeners) {
                try {
                    listener.onActivityResumed(activity);
                } catch (Exception e) {
                    LOG.logException('e', "Exception when notifying listener %s on activity resumed event", e, listener);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        for (ActivityCallbacks listener : createdListeners) {
            try {
                listener.onActivityStarted(activity);
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity started event", e, listener);
            }
        }
    }

    /**
     * A stop is reported to both lists: created listeners get onActivityStopped, then destroyed
     * listeners get onActivityDestroyed.
     */
    @Override
    public void onActivityStopped(final Activity activity) {
        super.onActivityStopped(activity);
        for (ActivityCallbacks listener : createdListeners) {
            try {
                listener.onActivityStopped(activity);
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity stopped event", e, listener);
            }
        }
        for (ActivityObserver listener : destroyedListeners) {
            try {
                listener.onActivityDestroyed(activity);
            } catch (Exception e) {
                LOG.logException('e', "Exception when notifying listener %s on activity stopped event", e, listener);
            }
        }
    }

}
