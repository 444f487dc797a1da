/*
 * Declares four activity lifecycle hooks, each taking only the activity and no saved-state bundle.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;

public interface ActivityCallbacks {
    void onActivityCreated(Activity activity);
    void onActivityStarted(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivityResumed(Activity activity);
}
