package com.yahoo.onepush.notification.comet.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationActivityLifecycleCallbacks;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.CreateMessageException;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager implements MessageHandler, ConnectionListener {

    private static final String sSHARED_PREFERENCE_FILE = "notification_comet_messages_to_deliver";

    private static final String sTAG = ChannelManager.class.getName();

    private final ConcurrentHashMap<String, Channel> mChannels = new ConcurrentHashMap<String, Channel>();

    // dispatching is active when comet is created while the app is in foreground
    private boolean mConnectionActive = NotificationActivityLifecycleCallbacks.inForeground();

    private void deliverAllAppMessages() {
        final SharedPreferences prefs = CometService.getAppContext().getSharedPreferences(
                sSHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        final Map<String, ?> allPreferences = prefs.getAll();

        // The store is cleared before delivery, so each stored message is delivered at most once.
        // Messages for channels that are no longer registered, or that fail to parse, are lost.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        for (final Map.Entry<String, ?> set : allPreferences.entrySet()) {
            final String channelName = set.getKey();
            final String messageString = (String) set.getValue();
            final Channel channel = mChannels.get(channelName);
            if (null != channel) {
                try {
                    channel.notifyListenersMessageReceived(new Message(new JSONObject(
                            messageString)));
                }
                catch (JSONException e) {
                    Log.e(sTAG, "JSON error:" + e.getMessage());
                }
            }
        }
    }

    private List<Channel> getAllMetaChannels() {
        List<Channel> metaChannelList = Collections.synchronizedList(new ArrayList<Channel>());
        Collection<Channel> channels = mChannels.values();
        for (Channel channel : channels) {
            if (channel.isMetaChannel()) {
                metaChannelList.add(channel);
            }
        }

        return metaChannelList;
    }

    private void storeAppMessage(String channel, Message message) {
        final SharedPreferences prefs = CometService.getAppContext().getSharedPreferences(
                sSHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        // Keyed by channel name, so a newer background message on a channel overwrites the older
        // one. Only the last message per channel is kept until reactivation.
        editor.putString(channel, message.toString());
        editor.apply();
    }

    /**
     * get private copy of app channels list
     * 
     * @return reference (copy) of the list
     */
    public List<String> getAppChannelList() {
        // Builds a new list, so callers can iterate it or remove from mChannels while iterating
        // it, as onDisconnect does.
        List<String> appChannelList = Collections.synchronizedList(new ArrayList<String>());
        Collection<Channel> channels = mChannels.values();
        for (Channel channel : channels) {
            if (!channel.isMetaChannel()) {
                appChannelList.add(channel.getName());
            }
        }
        return appChannelList;
    }

    /**
     * Get a reference to a channel, creating it if it does not exist yet
     * 
     * @param channelName
     * @return
     */
    public Channel getChannel(String channelName) {
        // putIfAbsent makes concurrent callers share one Channel. A throwaway Channel is still
        // constructed on every call.
        mChannels.putIfAbsent(channelName, new Channel(channelName));
        return mChannels.get(channelName);
    }

    public boolean hasChannel(String channelName) {
        return mChannels.containsKey(channelName);
    }

    /*
     * Nothing to do on a successful handshake
     */
    @Override
    public void onSuccessfulHandshake(String clientId) {
    }

    @Override
    public void onActivate() {
        mConnectionActive = true;
        // Stored background messages are flushed only here. onDeactivate keeps nothing in memory;
        // later app messages go to the preferences file.
        deliverAllAppMessages();
    }

    @Override
    public void onDeactivate() {
        mConnectionActive = false;
    }

    @Override
    public void onDisconnect() {
        // remove all references to the application channels
        List<String> appChannelList = getAppChannelList();
        for (String appChannel : appChannelList) {
            mChannels.remove(appChannel);
        }

        // there might be some listeners waiting for a response on meta channels
        // if there are, then return back an exception as no message will be actually delivered
        List<Channel> metaChannelList = getAllMetaChannels();
        for (Channel metaChannel : metaChannelList) {
            CometException e = new CometException("disconnect called, will not send other messages");
            try {
                Message disconnectMessage = Message.createMessage(metaChannel.getName(), null);
                // This fails the waiting listeners, and because these are meta channels, also
                // removes them from the channel.
                metaChannel.notifyListenersFailureToSendMessage(disconnectMessage, e);
            }
            catch (CreateMessageException cme) {
                // the failure message could not be created, so just drop the waiting listeners
                metaChannel.clearListeners();
            }
        }
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        String channelName = message.getChannel();
        // A failed send must name its channel, otherwise AssertionError. onReceive instead ignores
        // messages without a channel.
        if (TextUtils.isEmpty(channelName)) {
            throw new AssertionError();
        }

        Channel channel = mChannels.get(channelName);
        if (channel != null) {
            channel.notifyListenersFailureToSendMessage(message, e);
        }
    }

    @Override
    public void onReceive(Message message) {
        String channelName = message.getChannel();
        if (TextUtils.isEmpty(channelName)) {
            return;
        }

        Channel channel = mChannels.get(channelName);
        if (channel != null) {
            // if it is not meta channel and we are in background phase then store message
            if (!channel.isMetaChannel() && !mConnectionActive) {
                storeAppMessage(channelName, message);
            }
            else {
                channel.notifyListenersMessageReceived(message);
            }
        }
    }

    /**
     * put the passed channel to the channels collection
     * 
     * @param channelName is an identifier of channel in the collection
     * @param channel
     */
    public void setChannel(String channelName, Channel channel) {
        mChannels.put(channelName, channel);
    }

    /**
     * removes all references to the channel the only one kind of channels that can't be removed are
     * meta-channels
     * 
     * @param channelName
     */
    public void removeChannel(String channelName) {
        // Meta channels are never removed, since the protocol listeners depend on them.
        if (Channel.isMetaChannel(channelName)) {
            Log.w(sTAG, "Removing a meta channel is not allowed: " + channelName);
            return;
        }

        if (!hasChannel(channelName)) {
            Log.e(sTAG, "Channel to remove does not exists");
            return;
        }

        mChannels.remove(channelName);
    }

}
