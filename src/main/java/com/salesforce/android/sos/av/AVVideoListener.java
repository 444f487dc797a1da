/*
 * Turns video enabled and disabled callbacks from an AVSubscriber into AVVideoEvent.Enabled and
 * Disabled objects posted on the event bus, passing the subscriber and reason through unchanged.
 */
package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSubscriber;

import de.greenrobot.event.EventBus;

/**
 * Relays video events from the AV subscriber to the event bus.
 */
public class AVVideoListener implements AVSubscriber.VideoListener {
    /**
     * Set by field injection after construction, and needed before either callback runs.
     */
    EventBus mBus;

    AVVideoListener() {}

    @Override
    public void onVideoEnabled(AVSubscriber subscriber, String reason) {
        mBus.post(new AVVideoEvent.Enabled(subscriber, reason));
    }

    @Override
    public void onVideoDisabled(AVSubscriber subscriber, String reason) {
        mBus.post(new AVVideoEvent.Disabled(subscriber, reason));
    }
}
