/*
 * A timer task that forces the state to UNCONNECTED before calling `handshake()`. It needs to do
 * this because `handshake()` skips any other state, and the manager may still be CONNECTING or
 * CONNECTED when the task fires.
 */
package com.yahoo.onepush.notification.comet.connection;

public class ReHandshakeTask implements Runnable {

    private final ConnectionManager mConnectionManager;

    public ReHandshakeTask(ConnectionManager connectionManager) {
        this.mConnectionManager = connectionManager;
    }

    @Override
    public void run() {
        mConnectionManager.setState(ConnectionManager.State.UNCONNECTED);
        mConnectionManager.handshake();
    }

}
