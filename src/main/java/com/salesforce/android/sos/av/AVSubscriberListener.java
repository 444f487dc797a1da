/*
 * Posts an AVSubscriberEvent on the bus for each subscriber connect, disconnect and error
 * callback. AVSubscriberListener_MembersInjector fills the bus field after construction, so
 * injection must finish before the listener is attached to a subscriber.
 */
package com.salesforce.android.sos.av;

import com.opentok.android.OpentokError;
import com.salesforce.android.sos.provider.AVSubscriber;

import de.greenrobot.event.EventBus;

public class AVSubscriberListener implements AVSubscriber.SubscriberListener {

    EventBus mBus;

    AVSubscriberListener() {}

    @Override
    public void onConnected(AVSubscriber subscriber) {
        mBus.post(new AVSubscriberEvent.Connected(subscriber));
    }

    @Override
    public void onDisconnected(AVSubscriber subscriber) {
        mBus.post(new AVSubscriberEvent.Disconnected(subscriber));
    }

    @Override
    public void onError(AVSubscriber subscriber, OpentokError opentokError) {
        mBus.post(new AVSubscriberEvent.Error(subscriber, opentokError));
    }
}
