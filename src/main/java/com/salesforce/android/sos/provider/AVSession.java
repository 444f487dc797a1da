/*
 * Models an audio and video session through its operations and four kinds of listener, for session
 * events, streams, reconnection and signals. connect joins the session with a token, and subscribe
 * and unsubscribe attach or detach receivers of streams. sendSignal sends typed text data to one
 * connection. Failures arrive through SessionListener, carrying the library's error type.
 */
package com.salesforce.android.sos.provider;

import com.opentok.android.OpentokError;

/**
 * An audio and video session between the user and the agent.
 */
public interface AVSession {
    void connect(String token);

    void disconnect();

    void subscribe(AVSubscriber subscriber);

    void unsubscribe(AVSubscriber subscriber);

    /**
     * The type names what kind of data the string carries; the data itself is plain text.
     */
    void sendSignal(String type, String data, AVConnection connection);

    void setSessionListener(SessionListener listener);

    void setStreamListener(StreamListener listener);

    void setReconnectionListener(ReconnectionListener listener);

    void setSignalListener(SignalListener listener);

    interface SessionListener {
        void onConnected(AVSession session);

        void onDisconnected(AVSession session);

        void onError(AVSession session, OpentokError opentokError);

        /**
         * Reports a stream that was published into the session; onStreamDropped reports that it
         * was removed.
         */
        void onStreamReceived(AVSession session, AVStream stream);

        void onStreamDropped(AVSession session, AVStream stream);
    }

    interface StreamListener {
        void onStreamHasAudioChanged(AVSession session, AVStream stream, boolean present);

        void onStreamHasVideoChanged(AVSession session, AVStream stream, boolean present);

        void onStreamVideoDimensionsChanged(AVSession session, AVStream stream, int width, int height);
    }

    interface ReconnectionListener {
        /**
         * Called while the session tries to restore a lost connection; onReconnected follows once
         * that succeeds.
         */
        void onReconnecting(AVSession session);

        void onReconnected(AVSession session);
    }

    interface SignalListener {
        void onSignalReceived(AVSession session, String type, String data, AVConnection connection);
    }
}
