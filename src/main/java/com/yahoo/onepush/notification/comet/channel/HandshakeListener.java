/*
 * Turns the outcome of each handshake message into a call on the connection manager. While the
 * manager is active, a successful reply is passed whole to handleSuccessfulHandshake, and an
 * unsuccessful reply or a send failure calls handleUnsuccessfulHandshake. While it is inactive,
 * each outcome is logged and the state is set to UNCONNECTED.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.Message;

public class HandshakeListener extends ChannelListener {

    private static final String sTAG = HandshakeListener.class.getName();

    private final ConnectionManager mConnectionManager;

    public HandshakeListener(ConnectionManager connectionManager) {
        mConnectionManager = connectionManager;
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        if (mConnectionManager.isActive()) {
            mConnectionManager.handleUnsuccessfulHandshake();
        }
        else {
            Log.i(sTAG,
                    "comet client is INACTIVE, skip handling failure to send handshake message");
            // A send failure on an inactive client still moves the manager to UNCONNECTED rather
            // than only returning.
            mConnectionManager.setState(ConnectionManager.State.UNCONNECTED);
        }
    }

    @Override
    public void onReceive(Message message) {
        if (!mConnectionManager.isActive()) {
            Log.i(sTAG, "comet client is INACTIVE, skip handling handshake response");
            // An inactive reply is ignored even when successful, and the state is reset to
            // UNCONNECTED as on the failure path.
            mConnectionManager.setState(ConnectionManager.State.UNCONNECTED);
        }
        else if (message.successful()) {
            // The whole reply is handed over, so the manager can read its fields.
            mConnectionManager.handleSuccessfulHandshake(message);
        }
        else {
            mConnectionManager.handleUnsuccessfulHandshake();
        }
    }
}
