package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.message.MessageHandler;

public abstract class ChannelListener implements MessageHandler {

    private final String mInterest;

    public ChannelListener() {
        this(null);
    }

    public String getInterest() {
        return mInterest;
    }

    /**
     * Initializes a channel listener.
     * 
     * @param interest - a subscription to listen for, if null, then adds a wildcard interest for a
     *            channel
     */
    public ChannelListener(String interest) {
        // A null interest makes the listener match every message on its channel, whatever the
        // message's subscription.
        mInterest = interest;
    }
}
