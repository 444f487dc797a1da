/*
 * Bridges a non-meta channel to the application. The JSON data of each received message is passed
 * as a string to the app's message listener, and send failures are not reported to the app.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

import org.json.JSONObject;

/**
 * channel listener for non-meta channels/subscriptions
 */
public class AppChannelListener extends ChannelListener {

    /**
     * Set once in the constructor. onReceive calls it without a null check whenever a message
     * carries data.
     */
    private final CometService.MessageListener mMessageListener;

    public AppChannelListener(final CometService.MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    public CometService.MessageListener getMessageListener() {
        return mMessageListener;
    }

    @Override
    public void onReceive(Message message) {
        JSONObject data = message.getData();
        // A message without a data object is dropped, so the app listener is never called for it.
        if (data != null) {
            mMessageListener.onReceive(data.toString());
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        // TODO: notify failure callback to app
    }
}
