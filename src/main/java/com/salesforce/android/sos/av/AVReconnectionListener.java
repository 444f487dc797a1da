/*
 * Turns the session's reconnection callbacks into AVReconnectionEvent objects posted on the shared
 * event bus, so subscribers can react without holding a reference to the session.
 */
package com.salesforce.android.sos.av;

import com.salesforce.android.sos.provider.AVSession;

import de.greenrobot.event.EventBus;

public class AVReconnectionListener implements AVSession.ReconnectionListener {

    private final EventBus mBus;

    AVReconnectionListener(EventBus bus) {
        mBus = bus;
    }

    @Override
    public void onReconnected(AVSession session) {
        mBus.post(new AVReconnectionEvent.Reconnected(session));
    }

    @Override
    public void onReconnecting(AVSession session) {
        mBus.post(new AVReconnectionEvent.Reconnecting(session));
    }
}
