/*
 * Bridges the five SessionListener callbacks of an AVSession to the bus, posting one
 * AVSessionEvent subclass per callback with the same session and stream arguments.
 * AVSessionManager reacts to Disconnected by clearing its session, and AVSubscriberManager reacts
 * to StreamReceived by building a subscriber.
 */
package com.salesforce.android.sos.av;

import com.opentok.android.OpentokError;
import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVStream;

import de.greenrobot.event.EventBus;

public class AVSessionListener implements AVSession.SessionListener {

    private final EventBus mBus;

    AVSessionListener(EventBus bus) {
        mBus = bus;
    }

    @Override
    public void onConnected(AVSession session) {
        mBus.post(new AVSessionEvent.Connected(session));
    }

    @Override
    public void onDisconnected(AVSession session) {
        mBus.post(new AVSessionEvent.Disconnected(session));
    }

    @Override
    public void onError(AVSession session, OpentokError opentokError) {
        // The error is wrapped unchanged. Its code and message are read only when a consumer calls
        // getCode or getDescription.
        mBus.post(new AVSessionEvent.Error(session, opentokError));
    }

    @Override
    public void onStreamReceived(AVSession session, AVStream stream) {
        mBus.post(new AVSessionEvent.StreamReceived(session, stream));
    }

    @Override
    public void onStreamDropped(AVSession session, AVStream stream) {
        mBus.post(new AVSessionEvent.StreamDropped(session, stream));
    }
}
