/*
 * Callbacks for a reset signal and for an activity being paused or destroyed.
 */
package com.soltefen.mobile.lifecycle;

import android.app.Activity;

public interface ActivityObserver {
    void onReset();
    void onActivityDestroyed(Activity activity);
    void onActivityPaused(Activity activity);
}
