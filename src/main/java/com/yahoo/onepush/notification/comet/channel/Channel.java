package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The super class for a comet channel The clients use channels to deliver messages to the server
 * and listen for messages coming from the server.
 */
public class Channel {

    public static final String CONNECT = "/meta/connect";
    public static final String DISCONNECT = "/meta/disconnect";
    public static final String HANDSHAKE = "/meta/handshake";
    public static final String SUBSCRIBE = "/meta/subscribe";
    public static final String UNSUBSCRIBE = "/meta/unsubscribe";

    private final List<ChannelListener> mListeners = Collections
            .synchronizedList(new ArrayList<ChannelListener>());

    private final String mName;
    private boolean mIsSlaveChannel;

    public Channel(String name) {
        mName = name;
    }

    /**
     * Static form for callers that hold only a name, such as removeChannel. Only these five names
     * count as meta.
     */
    static boolean isMetaChannel(String name) {
        return name.equals(HANDSHAKE) || name.equals(CONNECT) || name.equals(DISCONNECT)
                || name.equals(SUBSCRIBE) || name.equals(UNSUBSCRIBE);
    }

    /**
     * notifies a copy of listener list either about the received message or about faulty delivered
     * message with exception assigned to the failure
     * 
     * @param message
     * @param e - the exception
     */
    private void notifyListeners(Message message, CometException e) {

        List<ChannelListener> requestedListenerList = new ArrayList<ChannelListener>();

        // Iterating a synchronizedList requires holding its lock by hand. The listeners are only
        // collected here, then called after the lock is released, so a callback that adds
        // listeners does not change the list during iteration.
        synchronized (mListeners) {
            Iterator<ChannelListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                ChannelListener listener = iterator.next();

                // add listener to the requested list if interest matches or if it's "wildcard"
                // interested listener
                if ((listener.getInterest() == null)
                        || (listener.getInterest().equals(message.getSubscription()))) {
                    requestedListenerList.add(listener);

                    // On meta channels each matched listener is removed as it is collected, so it
                    // fires once per request/response exchange. Listeners on app channels stay
                    // until the channel is dropped.
                    if (isMetaChannel()) {
                        // remove listeners on meta channels
                        iterator.remove();
                    }
                }

            }
        }

        for (ChannelListener listener : requestedListenerList) {
            if (e == null) {
                listener.onReceive(message);
            }
            else {
                listener.onFailureToSend(message, e);
            }

        }
    }

    public void addListener(ChannelListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    void clearListeners() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    public List<ChannelListener> getListeners() {
        return mListeners;
    }

    public String getName() {
        return mName;
    }

    public boolean isSlaveChannel() {
        return mIsSlaveChannel;
    }

    public void markAsSlaveChannel() {
        mIsSlaveChannel = true;
    }

    void notifyListenersFailureToSendMessage(Message message, CometException e) {
        notifyListeners(message, e);
    }

    void notifyListenersMessageReceived(Message message) {
        // call the listeners
        notifyListeners(message, null);
    }

    public boolean isMetaChannel() {
        return isMetaChannel(mName);
    }
}
