/*
 * Runs the session lifecycle. A handshake gets a client id, and repeated connect messages then
 * keep the session open. Server replies reach `HandshakeListener` and `ConnectListener` on the
 * meta channels, which call back into the `handleSuccessful…` and `handleUnsuccessful…` methods.
 * Those methods read the "reconnect" advice to disconnect, connect again after the interval, or
 * hand over to a new handshake. The state moves from UNCONNECTED to CONNECTING on handshake and to
 * CONNECTED on a successful connect, and returns to UNCONNECTED on disconnect or a failed
 * handshake. Every received message updates the advice, and a send timeout forces "handshake"
 * advice.
 */
package com.yahoo.onepush.notification.comet.connection;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationActivityLifecycleCallbacks;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.channel.ConnectListener;
import com.yahoo.onepush.notification.comet.channel.HandshakeListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionManager implements MessageHandler {

    private static final String sTAG = ConnectionManager.class.getCanonicalName();

    /**
     * There are 3 states: UNCONNECTED - Initial state and reset state. CONNECTING - In the process
     * of establishing connection. CONNECTED - Connection has been successfully established.
     */
    public enum State {
        UNCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /**
     * Iterating this list needs its lock. Handshake-success and disconnect notifications copy the
     * list first, so those callbacks run outside the lock. `activate` and `deactivate` call their
     * listeners while holding it.
     */
    private final List<ConnectionListener> mConnectionListeners =
            Collections.synchronizedList(new ArrayList<ConnectionListener>());

    private final ChannelManager mChannelManager;

    private final TransportProxy mTransportProxy;

    private Advice mAdvice;

    private BackoffStrategy mBackoffStrategy;

    /**
     * This field is volatile so that timer threads and caller threads see the latest state. Writes
     * go through the synchronized `setState`, which shares its monitor with the check in
     * `handshake()`.
     */
    private volatile State mState = State.UNCONNECTED;

    private String mClientId = null;

    private AtomicBoolean mActive;

    public ConnectionManager(final ChannelManager channelManager,
            final TransportProxy transportProxy) {
        this.mChannelManager = channelManager;
        this.mTransportProxy = transportProxy;
        mTransportProxy.addListener(this);
        mAdvice = new Advice();
        mBackoffStrategy = new BackoffStrategy();
        // The manager starts active only if the app is in the foreground at construction time.
        mActive = new AtomicBoolean(NotificationActivityLifecycleCallbacks.inForeground());
    }

    /**
     * Schedule connect request with current interval advice.
     */
    private void delayConnect() {
        mBackoffStrategy.delayExecute(new ConnectTask(this), getIntervalFromAdvice());
    }

    /**
     * Schedule handshake request with current interval advice.
     */
    private void delayHandshake() {
        mBackoffStrategy.delayExecute(new ReHandshakeTask(this), getIntervalFromAdvice());
    }

    /**
     * Get interval setting from advice. Normalize to zero if negative value is given.
     *
     * @return interval setting from advice.
     */
    private int getIntervalFromAdvice() {
        // A negative interval such as "-100" becomes 0. A value that is not an integer, such as
        // "1.5", makes `parseInt` throw a `NumberFormatException`.
        int interval = Integer.parseInt(mAdvice.get("interval"));
        return interval > 0 ? interval : 0;
    }

    private void notifyHandshakeSuccess() {
        List<ConnectionListener> listenersCopy;
        synchronized (mConnectionListeners) {
            listenersCopy = new ArrayList<ConnectionListener>(mConnectionListeners);
        }
        for (ConnectionListener listener : listenersCopy) {
            // Every listener gets the id set just before this call in `handleSuccessfulHandshake`.
            listener.onSuccessfulHandshake(mClientId);
        }
    }

    public void activate() {
        mActive.set(true);
        synchronized (mConnectionListeners) {
            for (ConnectionListener listener : mConnectionListeners) {
                listener.onActivate();
            }
        }

        // With no session, this starts a handshake. Otherwise it sends a connect immediately,
        // without the interval delay.
        if (State.UNCONNECTED == mState) {
            handshake();
        } else {
            connect();
        }
    }

    public void addListener(ConnectionListener listener) {
        synchronized (mConnectionListeners) {
            mConnectionListeners.add(listener);
        }
    }

    public void connect() {

        // Not CONNECTING and not CONNECTED means neither in progress nor connected.
        // Skip the connect operation if not in desired state.
        if (mState != State.CONNECTING && mState != State.CONNECTED) {
            Log.i(sTAG, "current state: " + mState + " is neither CONNECTED nor CONNECTING."
                        + " Just skip connect");
            return;
        }

        Channel metaConnectChannel = mChannelManager.getChannel("/meta/connect");
        // A new `ConnectListener` is added to the meta channel on each attempt; the reply handling
        // in it calls the `handle…Connect` methods.
        metaConnectChannel.addListener(new ConnectListener(this));

        try {
            Message connectMessage = Message.createMessage("/meta/connect", mClientId);
            mTransportProxy.send(connectMessage);
        } catch (CreateMessageException e) {
            Log.e(sTAG, "Create connect message failed: " + e.getMessage());
            // If the message cannot be built, a retry is scheduled after the interval plus the
            // current backoff. The backoff is then increased, so the next failure waits longer.
            delayConnect();
            mBackoffStrategy.increaseBackoffTime();
        }
    }

    public void deactivate() {
        mActive.set(false);
        synchronized (mConnectionListeners) {
            for (ConnectionListener listener : mConnectionListeners) {
                listener.onDeactivate();
            }
        }
    }

    public void disconnect() {
        List<ConnectionListener> listenersCopy;
        synchronized (mConnectionListeners) {
            listenersCopy = new ArrayList<ConnectionListener>(mConnectionListeners);
        }
        // Listeners are notified even when no session exists. The state always ends as
        // UNCONNECTED, but a disconnect message is queued only when there was a session.
        for (ConnectionListener listener : listenersCopy) {
            listener.onDisconnect();
        }

        if (mState == State.CONNECTED || mState == State.CONNECTING) {
            try {
                Message disconnectMessage = Message.createMessage("/meta/disconnect",
                        mClientId);
                mTransportProxy.queueSend(disconnectMessage);
            } catch (CreateMessageException e) {
                Log.e(sTAG, "Create disconnect message failed: " + e.getMessage());
            }

            // The client id of the closed session is no longer valid.
            setClientId(null);
        }
        setState(State.UNCONNECTED);
    }

    public String getClientId() {
        return mClientId;
    }

    public State getState() {
        return mState;
    }

    /**
     * A successful connect resets the backoff, and "retry" schedules the next connect, which keeps
     * the polling loop going. An unknown advice value is only logged, so no further connect is
     * scheduled.
     */
    public void handleSuccessfulConnect() {
        mBackoffStrategy.resetBackoffTime();
        setState(State.CONNECTED);

        switch (mAdvice.get("reconnect")) {
            case "none":
                disconnect();
                break;
            case "retry":
                delayConnect();
                break;
            case "handshake":
                delayHandshake();
                break;
            default:
                Log.e(sTAG, "Invalid reconnect advice: " + mAdvice.get("reconnect"));
        }
    }

    /**
     * Only the "retry" branch stores the new client id and notifies listeners. The state stays
     * CONNECTING here, which `connect()` accepts. With "handshake" advice, a new handshake is
     * scheduled and the returned id is not kept.
     */
    public void handleSuccessfulHandshake(Message message) {
        mBackoffStrategy.resetBackoffTime();
        switch (mAdvice.get("reconnect")) {
            case "none":
                disconnect();
                break;
            case "retry":
                setClientId(message.getClientId());
                notifyHandshakeSuccess();
                delayConnect();
                break;
            case "handshake":
                delayHandshake();
                break;
            default:
                Log.e(sTAG, "Invalid reconnect advice: " + mAdvice.get("reconnect"));
        }
    }

    public void handleUnsuccessfulConnect() {
        switch (mAdvice.get("reconnect")) {
            case "none":
                disconnect();
                break;
            case "retry":
                // Just delay reconnection without changing connection state.
                mBackoffStrategy.increaseBackoffTime();
                delayConnect();
                break;
            case "handshake":
                // The backoff is reset here, so the new handshake waits only the interval.
                mBackoffStrategy.resetBackoffTime();
                delayHandshake();
                break;
            default:
                Log.e(sTAG, "Invalid reconnect advice: " + mAdvice.get("reconnect"));
        }
    }

    public void handleUnsuccessfulHandshake() {
        if ("none".equals(mAdvice.get("reconnect"))) {
            disconnect();
            return;
        }

        // Set to unconnected and retry reconnection.
        setState(State.UNCONNECTED);
        delayHandshake();
        mBackoffStrategy.increaseBackoffTime();
    }

    public void handshake() {
        // The check and the move to CONNECTING happen under the same monitor as `setState`. This
        // way two threads cannot both start a handshake.
        synchronized (this) {
            if (mState != State.UNCONNECTED) {
                Log.i(sTAG, "current state: " + mState + " is not UNCONNECTED. Just skip handshake");
                return;
            }
            setState(State.CONNECTING);
        }

        // clear all connection specific information in case of reconnecting with handshake.
        setClientId(null);
        mAdvice.reset();
        mTransportProxy.setAuthToken(null);
        Channel metaHandshakeChannel = mChannelManager.getChannel("/meta/handshake");
        metaHandshakeChannel.addListener(new HandshakeListener(this));

        try {
            Message handshakeMessage = Message.createMessage("/meta/handshake", null);
            mTransportProxy.send(handshakeMessage);
        } catch (CreateMessageException e) {
            Log.e(sTAG, "Create handshake message failed: " + e.getMessage());
            delayHandshake();
            mBackoffStrategy.increaseBackoffTime();
        }
    }

    public boolean isActive() {
        return mActive.get();
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        Throwable cause = exception.getCause();
        // Only a socket timeout changes the advice. The next result handling then treats
        // "handshake" as the reconnect mode.
        if (cause instanceof SocketTimeoutException) {
            mAdvice.set("reconnect", "handshake");
        }
    }

    @Override
    public void onReceive(Message message) {
        mAdvice.update(message);
    }

    public void setAdvice(Advice mAdvice) {
        this.mAdvice = mAdvice;
    }

    public void setBackoffStrategy(BackoffStrategy backoffStrategy) {
        this.mBackoffStrategy = backoffStrategy;
    }

    public void setClientId(String clientId) {
        this.mClientId = clientId;
    }

    public synchronized void setState(State state) {
        this.mState = state;
    }

}
