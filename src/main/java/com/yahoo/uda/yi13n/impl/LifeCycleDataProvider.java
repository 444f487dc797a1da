/*
 * Turns Android activity lifecycle and memory-trim callbacks into LifeCycleData values and
 * publishes each one to observers. Nothing is registered until forceRefresh runs its task, which
 * calls init once to attach an ActivityLifecycleCallbacks instance and a ComponentCallbacks2
 * listener to the application. Each callback forwards to a handle method. That method, inside a
 * runAsync task, replaces the shared mData with a new LifeCycleData for the matching state and
 * calls notifyObservers, so mData only ever holds the most recent event.
 */
package com.yahoo.uda.yi13n.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.LifeCycleData;

import java.util.Properties;

/**
 * LifeCycleDataProvider provides callbacks for seven activity life cycle events
 * and one call back for onTrimMemory event.
 *
 * The related data type: LifeCycleData
 */
public class LifeCycleDataProvider extends ProviderBase {

    /**
     * Set once init has registered the listeners, and read and written only inside runAsync tasks.
     */
    protected boolean mIsInitialized = false;
    /**
     * Kept separately because the listeners must be registered on the Application itself, while
     * the base class receives only its application context.
     */
    protected Application mApplication;

    /**
     * app must be non-null, since its application context is fetched before anything else runs.
     */
    public LifeCycleDataProvider(String key, QueueBase queue, Properties properties, Application app) {
        super(key, queue, properties, app.getApplicationContext());
        mApplication = app;
    }

    /**
     * Registers both listeners on mApplication. A second call would add duplicate listeners, and
     * each platform event would then produce two LifeCycleData updates, which is why forceRefresh
     * guards it.
     */
    private void init() {
        mApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
        // Only onTrimMemory does any work; configuration changes and low-memory calls are ignored
        // and produce no data.
        mApplication.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                handleOnTrimMemoryCallback(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // left blank for now
            }

            @Override
            public void onLowMemory() {
            // left blank for now
            }
        });
    }

    @Override
    protected void forceRefresh(final Callback.ForceRefreshCallback callback) {
        // init just once
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A later forceRefresh finds the flag already set and skips registration, but
                // still reports completion.
                if (!mIsInitialized) {
                    init();
                    mIsInitialized = true;
                }

                // callback may be null; the one-time registration still happens, but no completion
                // is reported.
                if (callback != null) {
                   callback.onCompleted(0);
                }
            }
        });
    }

    /**
     * Each handle method builds a fresh LifeCycleData instead of editing the old one, so a
     * reference taken from the earlier mData is not changed by this update.
     */
    protected void handleActivityCreated() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_CREATED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityDestroyed() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_DESTROYED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityPaused() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_PAUSED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityResumed() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_RESUMED);
                notifyObservers();
            }
        });
    }

    /**
     * Unlike the other handlers it neither changes mData nor notifies, so save-instance events
     * never reach observers.
     */
    protected void handleActivitySaveInstance() {
        // nothing interesting to save
    }

    protected void handleActivityStarted() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STARTED);
                notifyObservers();
            }
        });
    }

    protected void handleActivityStopped() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                mData = new LifeCycleData(LifeCycleData.ActivityState.ACTIVITY_STOPPED);
                notifyObservers();
            }
        });
    }

    protected void handleOnTrimMemoryCallback(final int level) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Maps the platform trim level to the ActivityState of the same name. For example,
                // TRIM_MEMORY_UI_HIDDEN yields ActivityState.TRIM_MEMORY_UI_HIDDEN, and any level
                // not listed here falls to UNKNOWN.
                switch (level) {
                    case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_COMPLETE);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_MODERATE);
                            break;
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_BACKGROUND);
                                    break;
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_UI_HIDDEN);
                                 break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_CRITICAL);
                                    break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_LOW);
                                    break;
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.TRIM_MEMORY_RUNNING_MODERATE);
                                    break;
                    default:
                        mData = new LifeCycleData(LifeCycleData.ActivityState.UNKNOWN);
                }
                // Reached for every level, UNKNOWN included, so each trim callback produces
                // exactly one notification.
                notifyObservers();
            }
        });
    }

    /**
     * Application.ActivityLifecycleCallbacks exists only from API level 14, which the annotation
     * declares. Each override ignores the Activity and Bundle and just forwards to the matching
     * handle method, so observers cannot tell which activity changed.
     */
    @TargetApi(14)
    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            handleActivityCreated();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            handleActivityDestroyed();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            handleActivityPaused();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handleActivityResumed();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            handleActivitySaveInstance();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            handleActivityStarted();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            handleActivityStopped();
        }

    }
}
