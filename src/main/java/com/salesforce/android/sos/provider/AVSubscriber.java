/*
 * Receives one stream of a session. Its listeners report when it connects, disconnects or fails,
 * and when video is turned on or off, with a reason. Audio reception can be switched on or off,
 * and destroy ends the subscriber.
 */
package com.salesforce.android.sos.provider;

import com.opentok.android.OpentokError;

/**
 * Receives one {@link AVStream} of an {@link AVSession}.
 */
public interface AVSubscriber {
    AVStream getStream();

    void setSubscriberListener(SubscriberListener listener);

    void setVideoListener(VideoListener listener);

    void setSubscribeToAudio(boolean subscribeToAudio);

    void destroy();

    interface SubscriberListener {
        void onConnected(AVSubscriber subscriber);

        void onDisconnected(AVSubscriber subscriber);

        void onError(AVSubscriber subscriber, OpentokError opentokError);
    }

    interface VideoListener {
        void onVideoEnabled(AVSubscriber subscriber, String reason);

        void onVideoDisabled(AVSubscriber subscriber, String reason);
    }
}
