/*
 * Sits between the comet client code and a transport. Outgoing messages that have no client id
 * wait in a queue until a handshake supplies one; other messages go straight to the transport, and
 * when that is an HttpTransport its headers are rebuilt first from the custom headers, auth token
 * and cookie. Incoming non-meta message ids are recorded per channel and attached as a catchup
 * list to the next connect. Received messages and send failures are fanned out to registered
 * handlers. A successful handshake clears the recorded ids and flushes the queue.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.text.TextUtils;
import android.util.Log;

import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportProxy implements Transport.TransportListener, ConnectionListener {

    public static final String AUTHORIZATION_STRING_PREFIX = "Basic token=";
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";
    public static final String HTTP_HEADER_COOKIE = "cookie";
    private static final String sTAG = TransportProxy.class.getName();
    /**
     * Null means no Authorization header is added.
     */
    private String mAuthToken = null;
    private Map<String, String> mCustomHeaders;
    private final List<Message> mQueue;
    /**
     * Per channel, the ids from the latest received batch that contained that channel; a new batch
     * replaces the list rather than appending to it.
     */
    private final ConcurrentMap<String, List<String>> mLastReceivedMsgId =
            new ConcurrentHashMap<String, List<String>>();
    /**
     * Handlers are notified from a copy of this list, so a handler may add listeners during a
     * callback without a ConcurrentModificationException.
     */
    private final List<MessageHandler> mListeners = Collections.synchronizedList(new ArrayList<MessageHandler>());
    private Transport mTransport;
    private String mYTCookie = null;

    /**
     * Starts with an HttpTransport for the endpoint and registers this object for its receive,
     * failure and handshake callbacks.
     */
    public TransportProxy(String endpoint) {
        mCustomHeaders = new ConcurrentHashMap<String, String>();
        mQueue = Collections.synchronizedList(new ArrayList<Message>());

        mTransport = new HttpTransport(endpoint);
        mTransport.addListener(this);
    }

    public void addListener(MessageHandler handler) {
        synchronized (mListeners) {
            mListeners.add(handler);
        }
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onFailureToSend(List<Message> messages, CometException exception) {
        // Each failed message is reported on its own, so a batch of three produces three calls on
        // every handler.
        for (Message message : messages) {
            notifyListenersFailureToSend(message, exception);
        }
    }

    @Override
    public void onReceive(List<Message> messages) {
        // Ids are recorded before handlers run, so a connect sent from inside a handler already
        // carries them in its catchup list.
        updateLastReceivedList(messages);
        for (Message message : messages) {
            notifyListenersMessageReceived(message);
        }
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
        // Clearing first means the first connect after a handshake carries no catchup list.
        mLastReceivedMsgId.clear();
        flushQueue(clientId);
    }

    public void queueSend(Message message) {
        String clientId = message.getClientId();
        // A null or empty client id means no handshake has happened yet, so the message is held
        // for flushQueue. A message with an id is sent at once as a one-item list and skips the
        // catchup step in send.
        if (TextUtils.isEmpty(clientId)) {
            synchronized (mQueue) {
                mQueue.add(message);
            }
        } else {
            sendWithTransport(Collections.singletonList(message));
        }
    }

    public void send(Message message) {
        // Only connect messages get a catchup list, and only when at least one id has been
        // recorded.
        if ("/meta/connect".equals(message.getChannel()) && !mLastReceivedMsgId.isEmpty()) {
            JSONArray catchup = new JSONArray();
            // Example: recorded {"/a": ["1","2"], "/b": ["7"]} gives three objects such as
            // {"msgId":"1","msgChannel":"/a"}; the order follows map iteration.
            for (Map.Entry<String, List<String>> entry : mLastReceivedMsgId.entrySet()) {
                String channel = entry.getKey();
                List<String> list = entry.getValue();
                for (String id : list) {
                    JSONObject missedMsgs = new JSONObject();
                    try {
                        missedMsgs.put("msgId", id);
                        missedMsgs.put("msgChannel", channel);
                    } catch (JSONException e) {
                        // On a JSON error the object is still appended, possibly without both
                        // fields.
                        Log.e(sTAG, "JSON error: " + e.getMessage());
                    }

                    catchup.put(missedMsgs);
                }
            }
            message.setCatchup(catchup);
        }
        sendWithTransport(message);
    }

    public void setAuthToken(String token) {
        mAuthToken = token;
    }

    public void setCustomerHeader(String key, String value) {
        // ConcurrentHashMap rejects a null key or value with a NullPointerException.
        mCustomHeaders.put(key, value);
    }

    public void setTransport(Transport transport) {
        // Replaces the transport used by later sends; it does not call addListener on the new one.
        mTransport = transport;
    }

    public void setYTCookie(String cookie) {
        mYTCookie = cookie;
    }

    /**
     * Stamps the handshake's client id on every held message, then copies and clears the queue,
     * all in one locked step, so the send runs outside the queue lock.
     */
    private synchronized void flushQueue(String clientId) {
        if (mQueue.isEmpty()) {
            return;
        }

        List<Message> messages;
        synchronized (mQueue) {
            for (Message message : mQueue) {
                message.setClientId(clientId);
            }
            messages = new ArrayList<Message>(mQueue);
            mQueue.clear();
        }

        sendWithTransport(messages);
    }

    private ConcurrentMap<String, String> generateHttpHeaders() {
        // Copies the custom headers, so the auth and cookie values override any custom header with
        // the same key. Example: token "abc" gives Authorization "Basic token=abc".
        ConcurrentMap<String, String> httpHeaders = new ConcurrentHashMap<String, String>(mCustomHeaders);
        if (mAuthToken != null) {
            httpHeaders.put(HTTP_HEADER_AUTHORIZATION, AUTHORIZATION_STRING_PREFIX + mAuthToken);
        }

        if (mYTCookie != null) {
            httpHeaders.put(HTTP_HEADER_COOKIE, mYTCookie);
        }

        return httpHeaders;
    }

    private void notifyListenersFailureToSend(Message message, CometException exception) {
        List<MessageHandler> listenersCopy;
        synchronized (mListeners) {
            listenersCopy = new ArrayList<MessageHandler>(mListeners);
        }
        for (MessageHandler handler : listenersCopy) {
            handler.onFailureToSend(message, exception);
        }
    }

    private void notifyListenersMessageReceived(Message message) {
        List<MessageHandler> listenersCopy;
        synchronized (mListeners) {
            listenersCopy = new ArrayList<MessageHandler>(mListeners);
        }
        for (MessageHandler handler : listenersCopy) {
            handler.onReceive(message);
        }
    }

    private void sendWithTransport(Message message) {
        // Headers are rebuilt on every send, so a token or cookie changed through the setters
        // applies from the next send; other transport types get no headers.
        if (mTransport instanceof HttpTransport) {
            ((HttpTransport) mTransport).setHeaders(generateHttpHeaders());
        }

        mTransport.send(message);
    }

    private void sendWithTransport(List<Message> messages) {
        if (mTransport instanceof HttpTransport) {
            ((HttpTransport) mTransport).setHeaders(generateHttpHeaders());
        }

        mTransport.send(messages);
    }

    private void updateLastReceivedList(List<Message> messages) {
        Map<String, List<String>> newLast = new HashMap<String, List<String>>();
        for (Message message : messages) {
            // Meta messages are not tracked for catchup.
            if (message.isMetaMessage()) {
                continue;
            }

            String channel = message.getChannel();
            if (!newLast.containsKey(channel)) {
                newLast.put(channel, new ArrayList<String>());
            }

            List<String> ids = newLast.get(channel);
            ids.add(message.getId());
        }

        // Channels absent from this batch keep their earlier ids. Example: after batch [a:1, a:2,
        // b:3] and then [a:4], the map holds a:[4] and b:[3].
        for (String channel : newLast.keySet()) {
            mLastReceivedMsgId.put(channel, newLast.get(channel));
        }
    }
}
