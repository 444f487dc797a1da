/*
 * A timer task for `BackoffStrategy` that calls `connect()`. That call is skipped unless the
 * manager is still CONNECTING or CONNECTED when the timer fires.
 */
package com.yahoo.onepush.notification.comet.connection;

public class ConnectTask implements Runnable {

    private final ConnectionManager mConnectionManager;

    public ConnectTask(ConnectionManager connectionManager) {
        this.mConnectionManager = connectionManager;
    }

    @Override
    public void run() {
        mConnectionManager.connect();
    }
}
