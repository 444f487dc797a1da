package com.yahoo.onepush.notification.comet.message;

import com.yahoo.onepush.notification.comet.CometException;

/**
 * Receives the comet messages of a channel, or the failure to send one.
 */
public interface MessageHandler {
    void onReceive(Message message);

    void onFailureToSend(Message message, CometException exception);
}
