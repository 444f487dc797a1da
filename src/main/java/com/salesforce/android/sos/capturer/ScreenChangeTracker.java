/*
 * Tracks whether the foreground activity's view tree has been about to draw since the last check;
 * ScreenCaptureRunnable uses this to reuse its last pixels when nothing changed. It listens on the
 * event bus for activity resume and pause, moving a pre-draw listener onto the resumed activity's
 * decor view and removing it on pause. Each pre-draw callback sets a flag that isScreenChanged
 * reads and clears. setup must run after injection to register on the bus and attach to any
 * current foreground activity.
 */
package com.salesforce.android.sos.capturer;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.tracker.ActivitySource;
import com.salesforce.android.sos.util.ActivityReference;

import de.greenrobot.event.EventBus;

public class ScreenChangeTracker implements Component, ViewTreeObserver.OnPreDrawListener {
    EventBus mBus;
    ActivitySource mActivitySource;

    /** Reference to the activity we're currently monitoring. **/
    private ActivityReference mActivity;
    private boolean mScreenChanged;

    ScreenChangeTracker() {
        mActivity = ActivityReference.none();
        // Starts true so that the first check reports a change and forces an initial full draw.
        mScreenChanged = true;
    }

    private void addTo(Activity newActivity) {
        // The next frame has to be drawn anew.
        mScreenChanged = true;

        Activity oldActivity = mActivity.get();

        // Is it even new?
        if (oldActivity == newActivity) {
            return;
        }

        // Move the listener from the old activity to the new one.
        if (oldActivity != null) {
            getObserver(oldActivity).removeOnPreDrawListener(this);
        }
        getObserver(newActivity).addOnPreDrawListener(this);
        mActivity = ActivityReference.create(newActivity);
    }

    @NonNull
    private ViewTreeObserver getObserver(@NonNull Activity activity) {
        return activity.getWindow().getDecorView().getViewTreeObserver();
    }

    private void removeFrom(Activity oldActivity) {
        Activity removeFromActivity = mActivity.get();

        // Only clear the activity that is being monitored.
        if (removeFromActivity == null || oldActivity != removeFromActivity) {
            return;
        }

        getObserver(removeFromActivity).removeOnPreDrawListener(this);
        mActivity.clear();
    }

    /**
     * Read-and-clear: a true result is returned once, and later calls return false until another
     * pre-draw or resume sets the flag again.
     */
    boolean isScreenChanged() {
        final boolean changed = mScreenChanged;
        mScreenChanged = false;
        return changed;
    }

    public void onEvent(ActivityEvent.Resume resume) {
        addTo(resume.getActivity());
    }

    public void onEvent(ActivityEvent.Pause pause) {
        removeFrom(pause.getActivity());
    }

    @Override
    public boolean onPreDraw() {
        mScreenChanged = true;
        // Returning true lets the draw go ahead; the listener only observes it.
        return true; // continue on
    }

    @Override
    public void setup() {
        mBus.register(this);
        if (mActivitySource.getForegroundActivity() != null) {
            addTo(mActivitySource.getForegroundActivity());
        }
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
        // When no activity is tracked, removeFrom returns without touching any observer.
        removeFrom(mActivity.get());
    }
}
