/*
 * Combines a transport proxy, a channel manager and a connection manager into one client that
 * subscribes to and unsubscribes from notification channels. The constructor wires the parts
 * together as listeners. It then tries to resume an earlier session using the client id held by a
 * `ClientIdStorage`. `subscribe` and `unsubscribe` each add a listener to the matching meta
 * channel and then queue a message that names the target channel. After each successful handshake,
 * `onSuccessfulHandshake` stores the new client id and re-subscribes every app channel.
 * `backoffSubscribe` runs `subscribe` after a delay that grows with each call.
 */
package com.yahoo.onepush.notification.comet.client;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.channel.AppChannelListener;
import com.yahoo.onepush.notification.comet.channel.Channel;
import com.yahoo.onepush.notification.comet.channel.ChannelListener;
import com.yahoo.onepush.notification.comet.channel.ChannelManager;
import com.yahoo.onepush.notification.comet.channel.SubscribeListener;
import com.yahoo.onepush.notification.comet.channel.UnSubscribeListener;
import com.yahoo.onepush.notification.comet.connection.BackoffStrategy;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

public class Client implements ConnectionListener {

    private static final String sTAG = Client.class.getCanonicalName();

    private ConnectionManager mConnectionManager;

    private ChannelManager mChannelManager = new ChannelManager();

    private TransportProxy mTransportProxy;

    private BackoffStrategy mBackoffStrategy;

    private ClientIdStorage mClientIdStorage;

    public interface ClientIdStorage {
        String getRecentClientId();
        void updateRecentClientId(String clientId);
    }

    /**
     * The order of these calls matters. Connection listeners are called in the order they were
     * added, so this client's `onSuccessfulHandshake` runs before the channel manager's and the
     * transport proxy's. `ConnectionManager`'s constructor also registers itself on the transport
     * proxy, after the channel manager. `initialize()` comes last because it may send a connect
     * message, which needs all of this wiring in place.
     */
    public Client (final String url, final ClientIdStorage clientIdStorage) {
        mTransportProxy = new TransportProxy(url);
        mTransportProxy.addListener(mChannelManager);
        mConnectionManager = new ConnectionManager(mChannelManager, mTransportProxy);
        mConnectionManager.addListener(this);
        mConnectionManager.addListener(mChannelManager);
        mConnectionManager.addListener(mTransportProxy);
        mClientIdStorage = clientIdStorage;
        mBackoffStrategy = new BackoffStrategy();
        initialize();
    }

    private void initialize() {

        // Try to reuse recent clientId to re-create session.
        final String recentClientId = mClientIdStorage.getRecentClientId();
        // `getRecentClientId()` must not return null, because `isEmpty()` is called on the result.
        // An empty id means no earlier session, so nothing is sent and the state stays UNCONNECTED
        // until `subscribe` or `resume` starts a handshake.
        if (!recentClientId.isEmpty()) {
            Log.d(sTAG, "Trying to restore previous session by sending connect "
                                + "message with clientId: " + recentClientId);
            // Set client id in connection manager.
            mConnectionManager.setClientId(recentClientId);
            // The state is set to CONNECTING directly, skipping the handshake. Without this,
            // `connect()` would do nothing, because it skips every state except CONNECTING and
            // CONNECTED.
            mConnectionManager.setState(ConnectionManager.State.CONNECTING);
            // Transport proxy listens to connection manager for updates regarding client id.
            // If reconnect is successful, client id will be returned in connect response with
            // the same value. Otherwise client id in connection manager will be updated to null
            // and onSuccessfulHandshake will be invoked.
            mConnectionManager.connect();
        }
    }

    /**
     * Each app channel is removed before `subscribe` is called again. Otherwise `subscribe`'s
     * `hasChannel` check would reject it as already subscribed. Channels that are null or slave
     * channels are removed and not re-subscribed. Every listener on an app channel is cast to
     * `AppChannelListener`, and each one gets its own subscribe with a null result handler, so any
     * failure is not reported.
     */
    private void resubscribeToAllAppChannels() {
        Iterable<String> allAppChannelNames = mChannelManager.getAppChannelList();
        for (String appChannelName : allAppChannelNames) {
            Channel appChannel = mChannelManager.getChannel(appChannelName);
            mChannelManager.removeChannel(appChannelName);
            if (appChannel != null && !appChannel.isSlaveChannel()) {
                for (ChannelListener listener : appChannel.getListeners()) {
                    subscribe(appChannelName, null, ((AppChannelListener) listener).getMessageListener());
                }
            }
        }
    }

    /**
     * Subscribes to the target notification channel with an increasing backing off interval.
     * @param channel Target channel to subscribe to.
     * @param resultHandler Handler to handler operation result.
     * @param messageListener Message listener to receive messages published to the target channel.
     */
    public void backoffSubscribe(final String channel,
                                 final CometService.OperationListener resultHandler,
                                 final CometService.MessageListener messageListener) {
        // While the connection manager is inactive (paused), the request is dropped and
        // `resultHandler` is not called. The backoff is increased after scheduling, so successive
        // calls wait 5000 + 0, then 5000 + 10000, then 5000 + 20000 ms, up to 5000 + 300000 ms.
        // This backoff is shared by all `backoffSubscribe` calls and is separate from the
        // connection manager's backoff; `resetSubscribeBackOff` resets it.
        if (!mConnectionManager.isActive()) {
            return;
        }
        mBackoffStrategy.delayExecute(new Runnable() {
            public void run() {
                subscribe(channel, resultHandler, messageListener);
            }
        }, 5000);
        mBackoffStrategy.increaseBackoffTime();
    }

    public void disconnect() {
        mConnectionManager.disconnect();
    }

    /**
     * `ConnectionManager` calls this only when a handshake succeeds with "retry" reconnect advice.
     * The id is stored first, so a later `Client` built from the same storage can try to resume
     * this session.
     */
    public void onSuccessfulHandshake(String clientId) {
        // Update recent client id
        Log.d(sTAG, "Update recent clientId: " + clientId);
        mClientIdStorage.updateRecentClientId(clientId);
        resubscribeToAllAppChannels();
    }

    /**
     *  Pause the comet client.
     */
    public void pause() {
        Log.i(sTAG, "comet client is paused.");
        mConnectionManager.deactivate();
    }

    /**
     * Reset the back off time to initial value.
     */
    public void resetSubscribeBackOff() {
        mBackoffStrategy.resetBackoffTime();
    }

    /**
     * Resume a Comet client.
     */
    public void resume() {
        Log.i(sTAG, "comet client is resumed");
        mConnectionManager.activate();
    }

    /**
     * This only replaces the field. The listeners registered in the constructor, and the channel
     * manager held inside the connection manager, are not changed. The same holds for the other
     * two setters.
     */
    public void setChannelManager(ChannelManager channelManager) {
        this.mChannelManager = channelManager;
    }

    public void setConnectionManager(final ConnectionManager connectionManager) {
        this.mConnectionManager = connectionManager;
    }

    public void setCustomHeader(final String name, final String value) {
        mTransportProxy.setCustomerHeader(name, value);
    }

    public void setTransportProxy(final TransportProxy transportProxy) {
        this.mTransportProxy = transportProxy;
    }

    public void subscribe(final String channel, final CometService.OperationListener resultHandler,
                          final CometService.MessageListener messageListener) {
        // A duplicate subscribe fails without sending anything, and the failure is reported only
        // when `resultHandler` is non-null.
        if (mChannelManager.hasChannel(channel)) {
            Log.i(sTAG, "Already subscribed to channel: " + channel);
            if (resultHandler != null) {
                resultHandler.onFailure(
                        new CometException("Already subscribed to channel: " + channel));
            }
            return;
        }

        // This starts a handshake if there is no session yet. `handshake()` clears the client id,
        // so in that case the subscribe message built below carries a null client id.
        if (mConnectionManager.getState() == ConnectionManager.State.UNCONNECTED) {
            mConnectionManager.handshake();
        }

        Channel metaSubscribeChannel = mChannelManager.getChannel("/meta/subscribe");
        metaSubscribeChannel.addListener(new SubscribeListener(channel, resultHandler,
                                                  messageListener, mChannelManager, mTransportProxy,
                                                  this));
        try {
            Message subscribeMessage =
                    Message.createMessage("/meta/subscribe", mConnectionManager.getClientId());
            subscribeMessage.setSubscpriton(channel);
            // The message is passed to `queueSend` instead of `send`, which `ConnectionManager`
            // uses for handshake and connect.
            mTransportProxy.queueSend(subscribeMessage);
        } catch (CreateMessageException e) {
            if (resultHandler != null) {
                resultHandler.onFailure(
                        new CometException("Failed to subscribe to channel:" + channel, e));
            }
        }
    }

    /**
     * Unlike `subscribe`, this method requires a non-null `resultHandler`, because every failure
     * path calls it without a check.
     */
    public void unsubscribe(final String channel, final CometService.OperationListener resultHandler) {
        if (!mChannelManager.hasChannel(channel)) {
            Log.i(sTAG, "Channel is not subscribed:" + channel);
            resultHandler.onFailure(new CometException("Channel is not subscribed:" + channel));
            return;
        }
        // The channel is removed locally right away, before the server has answered the
        // unsubscribe.
        mChannelManager.removeChannel(channel);

        int wildcardIndex = channel.lastIndexOf("/*");
        if (wildcardIndex > 0) {
            String actualChannelId = channel.substring(0, (wildcardIndex));
            mChannelManager.removeChannel(actualChannelId);
        }

        Channel metaUnsubscribeChannel = mChannelManager.getChannel("/meta/unsubscribe");
        metaUnsubscribeChannel.addListener(new UnSubscribeListener(resultHandler, channel));

        try {
            Message unsubscribeMessage =
                    Message.createMessage("/meta/unsubscribe", mConnectionManager.getClientId());
            unsubscribeMessage.setSubscpriton(channel);
            mTransportProxy.queueSend(unsubscribeMessage);
        } catch (CreateMessageException e) {
            resultHandler.onFailure(
                    new CometException("Failed to unsubscribe to channel:" + channel, e));
        }
    }

    public void updateYTCookie(final String ytCookieValue) {
        mTransportProxy.setYTCookie(ytCookieValue);
    }

    /**
     * These connection callbacks do nothing here; this client acts only on a successful handshake.
     */
    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onDisconnect() {
    }
}
