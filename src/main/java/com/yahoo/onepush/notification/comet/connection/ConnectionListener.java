package com.yahoo.onepush.notification.comet.connection;

/**
 * Told of the comet connection's state changes.
 */
public interface ConnectionListener {
    void onSuccessfulHandshake(String clientId);

    void onActivate();

    void onDeactivate();

    void onDisconnect();
}
