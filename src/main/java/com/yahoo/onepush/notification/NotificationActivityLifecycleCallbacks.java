/*
 * Keeps a static count of started activities, guarded by the class lock, so the app counts as
 * foreground while it is above zero. The start that lifts the count from 0 to 1 calls
 * NotificationService.onForeground, and the stop that returns it to 0 calls onBackground.
 */
package com.yahoo.onepush.notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities: the first start resumes the comet clients, the last stop pauses them.
 */
public class NotificationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static int sStarted;

    public static synchronized boolean inForeground() {
        return sStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasBackground;
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            // The old value is read before the increment, so only a start from 0 reports the
            // switch; the service is then called outside the lock.
            wasBackground = sStarted++ == 0;
        }
        if (wasBackground) {
            NotificationService.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean nowBackground;
        synchronized (NotificationActivityLifecycleCallbacks.class) {
            // Floored at 0, so a stop with no matching start leaves the count at 0 and still calls
            // onBackground.
            sStarted = Math.max(0, sStarted - 1);
            nowBackground = sStarted == 0;
        }
        if (nowBackground) {
            NotificationService.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
