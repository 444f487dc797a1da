package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;

/**
 * Base for the public and private comet services. Subclasses choose the endpoint, and every
 * operation delegates to the Client built in the constructor.
 */
public abstract class CometService {

    /**
     * Static, so each new service overwrites the context that getAppContext returns for all
     * instances.
     */
    private static Context sContext;

    protected Client mClient;

    /**
     * OperationListener associated with Comet service which provides callbacks for async API calls.
     */
    public interface OperationListener {
        /**
         * Returned when the requested operation completes with success.
         */
        void onSuccess();

        /**
         * Returned when the requested operation fails.
         *
         * @param exception
         *            the failure exception
         */
        void onFailure(CometException exception);
    }

    /**
     * MessageListener wrapper, for received messages, for subscription mailboxes.
     */
    public interface MessageListener {
        /**
         * Returned when a message has been received on the mailbox specified; has to be defined for each subscription (not on unsubscribe).
         *
         * @param msg
         *            the message received
         */
        void onReceive(String msg);
    }

    /**
     * Package-private, so only subclasses in this package can construct it.
     */
    CometService(String serviceEndPoint, Context context, Client.ClientIdStorage storage) {
        sContext = context;
        mClient = new Client(serviceEndPoint, storage);
    }

    public static Context getAppContext() {
        return sContext;
    }

    public void close() {
        mClient.disconnect();
    }

    public void pause() {
        mClient.pause();
    }

    public void resume() {
        mClient.resume();
    }

    /**
     * Replaces the client without disconnecting the previous one.
     */
    void setClient(Client client) {
        mClient = client;
    }

    /**
     * Create a new subscription for the mailbox specified.
     *
     * @param mailboxName
     *            Pass the preferred mailbox name
     * @param operationListener
     *            the listener to get receive operation result on
     * @param messageListener
     *            the listener to get receive message of subscribed mailbox
     */
    public void subscribe(String mailboxName, OperationListener operationListener, MessageListener messageListener) {
        // Arguments are checked before delegating. Bad input throws IllegalArgumentException on
        // the caller's thread and no listener is called.
        if (TextUtils.isEmpty(mailboxName)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("messageListener is null");
        }

        mClient.subscribe(mailboxName, operationListener, messageListener);
    }

    /**
     * Removes a subscription for the supplied mailbox.
     *
     * @param mailboxName
     *            Pass the preferred mailbox name
     * @param operationListener
     *            the listener to get receive operation result on
     */
    public void unsubscribe(String mailboxName, OperationListener operationListener) {
        // Arguments are validated the same way as subscribe, with no callback on failure.
        if (TextUtils.isEmpty(mailboxName)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }

        mClient.unsubscribe(mailboxName, operationListener);
    }

}
