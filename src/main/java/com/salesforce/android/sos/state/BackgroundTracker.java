package com.salesforce.android.sos.state;

import android.os.Handler;

import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.tracker.ActivityEvent;
import com.salesforce.android.sos.tracker.ActivitySource;

import de.greenrobot.event.EventBus;

/**
 * Tracker of {@link BackgroundEvent}s and state of the app. {@link ActivityEvent}s must be routed into this class.
 */
public class BackgroundTracker implements Component {
    ActivitySource mActivitySource;
    EventBus mBus;
    Handler mHandler;

    private boolean mInBackground = false;

    BackgroundTracker() {
    }

    @Override
    public void setup() {
        // Register for ActivityEvents
        mBus.register(this);
        // The starting state comes from whether a foreground activity exists right now, not from
        // any earlier event.
        mInBackground = mActivitySource.getForegroundActivity() == null;
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    /**
     * Returns true if the app is considered to be in the background.
     */
    public boolean isInBackground() {
        return mInBackground;
    }

    public void onEvent(ActivityEvent.Resume resume) {
        // Leave is sent only on the transition out of background, so repeated Resumes send
        // nothing.
        if (mInBackground) {
            mInBackground = false;
            mBus.post(new BackgroundEvent.Leave());
        }
    }

    public void onEvent(ActivityEvent.Pause pause) {
        // Pause alone sends only PendingEnter. The flag stays false until a later Stop finds no
        // foreground activity.
        if (!mInBackground && mActivitySource.getForegroundActivity() == null) {
            mInBackground = false;
            mBus.post(new BackgroundEvent.PendingEnter());
        }
    }

    public void onEvent(ActivityEvent.Stop stop) {
        // The check runs later on mHandler, not inside the Stop callback. Each Stop that still
        // finds no foreground activity sends another Enter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If we're not in a foreground activity with our app, then this means we're probably in the background
                if (mActivitySource.getForegroundActivity() == null) {
                    mInBackground = true;
                    mBus.post(new BackgroundEvent.Enter());
                }
            }
        });
    }
}
