package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.message.Message;

/**
 * message listener for un-subscribe responses
 */
public class UnSubscribeListener extends ChannelListener {

    // used to call back the application
    private final CometService.OperationListener mResultHandler;

    public UnSubscribeListener(CometService.OperationListener resultHandler, String interest) {
        super(interest);

        mResultHandler = resultHandler;
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        // The result handler is dereferenced without a null check, so it must be non-null, unlike
        // in SubscribeListener.
        mResultHandler.onFailure(e);
    }

    @Override
    public void onReceive(Message message) {
        // do the unsubscribed processing.
        if (message.successful()) {
            // notify Comet Service interface caller
            mResultHandler.onSuccess();
        }
        else {
            // notify Comet Service interface caller
            mResultHandler.onFailure(new CometException(message.getError()));
        }
    }
}
