package com.yahoo.onepush.notification.comet.channel;

import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import org.json.JSONObject;

public class SubscribeListener extends ChannelListener {

    private final CometService.OperationListener mResultHandler;
    private final CometService.MessageListener mMessageHandler;
    private final ChannelManager mChannelManager;
    private final TransportProxy mTransportProxy;
    private final Client mClient;

    private final String sTAG = SubscribeListener.class.getName();
    
    public SubscribeListener(
            String interest, 
            CometService.OperationListener resultHandler,
            CometService.MessageListener messageHandler, 
            ChannelManager channelManager,
            TransportProxy transportProxy,
            Client client) {
        super(interest);

        mResultHandler = resultHandler;
        mMessageHandler = messageHandler;
        mChannelManager = channelManager;
        mTransportProxy = transportProxy;
        mClient = client;
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        // The result handler is optional here and may be null.
        if (mResultHandler != null) {
            mResultHandler.onFailure(e);
        }
    }

    @Override
    public void onReceive(Message message) {
        // do the successfully subscribed processing only when the subscription is successful
        if (message.successful()) {
            Log.d(sTAG, "successfully subscribed to channel: " + message.getSubscription());
            // we have successfully subscribed, reset the subscribe backoff on client
            mClient.resetSubscribeBackOff();
            JSONObject ext = message.getExt();
            if (ext != null) {
                // optString returns an empty string when the key is absent, so a reply without a
                // token keeps the current auth token.
                String authToken = ext.optString("Comet-auth-token");
                if (!TextUtils.isEmpty(authToken)) {
                    mTransportProxy.setAuthToken(authToken);
                }
            }

            String channelName = message.getSubscription();
            // getChannel creates the channel if it is missing. Each successful reply adds another
            // listener, with no check for one already present.
            Channel channel = mChannelManager.getChannel(channelName);
            if (channel != null) {
                // add the message listener to the channel for the subscription
                channel.addListener(new AppChannelListener(mMessageHandler));
            }

            // handle wildcard subscription
            // Example: if subscribed to /my/channel/* then, add the listener to /my/channel only.
            // But remember this channel is only interested in messages to /my/channel/*
            int starIndex = channelName.lastIndexOf("/*");
            // starIndex > 0, to make sure it is a valid subscription pattern
            if (starIndex > 0) {
                String parentChannelName = channelName.substring(0, starIndex);
                Channel parentChannel = mChannelManager.getChannel(parentChannelName);
                if (parentChannel != null) {
                    parentChannel.markAsSlaveChannel();
                    parentChannel.addListener(new AppChannelListener(mMessageHandler));
                }
            }

            if (mResultHandler != null) {
                mResultHandler.onSuccess();
            }
        }
        else {
            Log.e(sTAG, "failed to subscribe to channel: " + message.getSubscription() + ", Error: " + message.getError());
            String errorMsg = message.getError();
            // re-subscription will be scheduled if the error indicates the possibility of 
            // a temporal session being established
            if ("400::Comet session not found.".equals(errorMsg)) {
                Log.w(sTAG, "schedule a re-subscribing to channel: " + message.getSubscription() + " because session is being established.");
                mClient.backoffSubscribe(message.getSubscription(), mResultHandler, mMessageHandler);
            } else if (mResultHandler != null) {
                mResultHandler.onFailure(new CometException(message.getError()));
            }
        }
    }
}
