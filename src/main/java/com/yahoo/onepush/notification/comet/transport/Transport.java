package com.yahoo.onepush.notification.comet.transport;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Transport class used to talk with comet server
 */
public abstract class Transport
{
    /**
     * Listeners to receive/error event
     */
    private final List<TransportListener> mListeners = Collections
            .synchronizedList(new ArrayList<TransportListener>());

    /**
     * server endpoint
     */
    protected final String mServerEndpoint;

    /**
     * Transport listener
     */
    public interface TransportListener
    {

        /**
         * Callback when a list of messages are received
         */
        public void onReceive(List<Message> messages);

        /**
         * Callback when it failed to send messages to server
         * 
         * @param messages
         *            Messages failed to be sent
         */
        public void onFailureToSend(List<Message> messages, CometException e);
    }

    /**
     * Constructor
     */
    public Transport(String serverEndpoint)
    {
        mServerEndpoint = serverEndpoint;
    }

    /**
     * Add listener
     */
    public void addListener(TransportListener listener)
    {
        // A synchronized list uses itself as lock, so this block and the copies below share one
        // monitor.
        synchronized (mListeners)
        {
            mListeners.add(listener);
        }
    }

    /**
     * Notify all listeners for new messages
     */
    public void notifyListeners(List<Message> messages)
    {
        List<TransportListener> listeners = null;
        synchronized (mListeners)
        {
            // Listeners are called on a copy outside the lock, so a listener may add listeners,
            // and a slow one does not block addListener.
            listeners = new ArrayList<TransportListener>(mListeners);
        }
        for (TransportListener listener : listeners)
        {
            listener.onReceive(messages);
        }
    }

    /**
     * Notify all listeners when failed to send messages
     * 
     * @param messages
     *            messages failed to send
     */
    public void notifyListeners(CometException e, List<Message> messages)
    {
        List<TransportListener> listeners = null;
        synchronized (mListeners)
        {
            // Same copy-then-call pattern; every listener receives the same list and exception.
            listeners = new ArrayList<TransportListener>(mListeners);
        }
        for (TransportListener listener : listeners)
        {
            listener.onFailureToSend(messages, e);
        }
    }

    /**
     * Abstract method to send a list of messages
     * 
     * @param messages
     *            message list
     */
    public abstract void send(List<Message> messages);

    /**
     * Abstract method to send a message
     */
    public abstract void send(Message message);

}
