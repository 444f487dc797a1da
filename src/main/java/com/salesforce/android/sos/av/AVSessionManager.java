/*
 * Owns a single AV session, creating it when a ClientEvent.Created arrives and tearing it down
 * when the lifecycle enters AV_CLEANUP. All of its work is driven by bus events, so setup must run
 * before those events arrive, and teardown stops further handling. Before connecting, it attaches
 * new session, reconnection and stream listeners plus the injected connection listener. It tracks
 * the connected subscriber only so that cleanup can unsubscribe it.
 */
package com.salesforce.android.sos.av;

import android.content.Context;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.client.ClientEvent;
import com.salesforce.android.sos.client.OpenTokConfig;
import com.salesforce.android.sos.component.Component;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.provider.AVProvider;
import com.salesforce.android.sos.provider.AVSession;
import com.salesforce.android.sos.provider.AVSubscriber;

import de.greenrobot.event.EventBus;

public class AVSessionManager implements Component {

    private static final ServiceLogger log = ServiceLogging.getLogger(AVSessionManager.class);

    EventBus mBus;
    Context mContext;
    AVProvider mProvider;

    @Nullable
    private AVSession mSession;
    private AVSubscriber mSubscriber;
    /**
     * This listener is injected once and reused across sessions. It is attached to each new
     * session and cleaned up, then detached, when that session is destroyed.
     */
    AVConnectionListener mConnectionListener;

    AVSessionManager() {
    }

    private void createAVSession(OpenTokConfig config) {
        // A second Created event while a session exists is ignored, so the existing session keeps
        // its listeners and its connection.
        if (mSession != null) {
            return;
        }

        log.trace("Creating AV session {}", config.getSessionId());

        mSession = mProvider.session(mContext.getApplicationContext(), config.getApiKey(), config.getSessionId());
        mSession.setSessionListener(new AVSessionListener(mBus));
        mSession.setReconnectionListener(new AVReconnectionListener(mBus));
        mSession.setConnectionListener(mConnectionListener);
        mSession.setStreamListener(new AVStreamListener(mBus));
        // All listeners are attached before connect, so callbacks fired during connection already
        // reach the bus.
        mSession.connect(config.getToken());
    }

    private void destroyAVSession() {
        mConnectionListener.cleanup();

        // The subscriber field is cleared before any session work, so it is null even if a later
        // step throws.
        AVSubscriber subscriber = mSubscriber;
        mSubscriber = null;

        if (mSession != null) {
            if (subscriber != null) {
                mSession.unsubscribe(subscriber);
            }

            // Detaching the connection listener before disconnect stops it from receiving
            // callbacks from a session that is being discarded.
            mSession.setConnectionListener(null);
            try {
                mSession.disconnect();
            } catch (Exception e) {
                log.error("Unable to cleanly disconnect AV session", e);
            }
            // This line runs even when disconnect throws, because that exception is caught and
            // logged.
            mSession = null;
        }
    }

    @Nullable
    public AVSession getSession() {
        return mSession;
    }

    public void onEvent(LifecycleEvent.NewState event) {
        if (event.getState().equals(LifecycleState.AV_CLEANUP)) {
            destroyAVSession();
        }
    }

    @Override
    public void setup() {
        mBus.register(this);
    }

    @Override
    public void teardown() {
        mBus.unregister(this);
    }

    public void onEvent(ClientEvent.Created event) {
        createAVSession(event.getOpenTokConfig());
    }

    public void onEvent(AVSessionEvent.Disconnected event) {
        // The check compares by reference, so a Disconnected event from an older session leaves
        // the current one untouched.
        if (event.getSession() == mSession) {
            mSession = null;
            mSubscriber = null;
        }
    }

    public void onEvent(AVSubscriberEvent.Connected event) {
        mSubscriber = event.getSubscriber();
    }
}
