package com.salesforce.android.sos.signals;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.av.AVConnectionEvent;
import com.salesforce.android.sos.av.AVSessionEvent;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.provider.AVConnection;
import com.salesforce.android.sos.provider.AVSession;

import de.greenrobot.event.EventBus;

/**
 * Keeps SignalSender and SignalReceiver bound to the current session and connection, and attaches
 * EventReceiver to the bus.
 */
public class SignalProxy implements Component {

    EventBus mBus;
    EventReceiver mEventReceiver;
    SignalSender mSignalSender;
    SignalReceiver mSignalReceiver;

    @Nullable private AVSession mSession;
    @Nullable private AVConnection mConnection;

    SignalProxy() {
    }

    @Override
    public void setup() {
        mBus.register(this);
        // teardown releases these in reverse order: EventReceiver first, then this.
        mBus.register(mEventReceiver);
    }

    @Override
    public void teardown() {
        mBus.unregister(mEventReceiver);
        mBus.unregister(this);
    }

    private void setSignalListener(AVSession.SignalListener signalListener) {
        if (mSession != null) {
            mSession.setSignalListener(signalListener);
        }
    }

    private void useSession(AVSession session) {
        mSession = session;
        mSignalSender.setSession(session);
    }

    public void onEvent(AVSessionEvent event) {
        // Once AVSession is connected, let's set it on our SignalSender
        // and SignalReceiver.
        if (event.isSessionConnected() && event.getSession() != mSession) {
            // Unset the SignalListener before changing which
            // session we're using
            setSignalListener(null);

            // Then set our new session
            useSession(event.getSession());

            // Then set a SignalListener based on that session
            setSignalListener(mSignalReceiver);
        } else if (!event.isSessionConnected() && event.getSession() == mSession) {
            // But if the session was disconnected, let's go ahead
            // and reset our SignalListener and throw away the session
            setSignalListener(null);
            // With the session cleared on SignalSender, later signals queue instead of being sent.
            useSession(null);
        }
    }

    public void onEvent(AVConnectionEvent event) {
        // Only a disconnect for the connection currently held clears it. Disconnects of any other
        // connection are ignored.
        if (event.isConnected() && event.getConnection() != mConnection) {
            mConnection = event.getConnection();
        } else if (!event.isConnected() && event.getConnection() == mConnection) {
            mConnection = null;
        }

        // Both are updated on every event, even when nothing changed. Setting the connection also
        // flushes queued signals once a session is present.
        mSignalSender.setConnection(mConnection);
        mSignalReceiver.setConnection(mConnection);
    }
}
