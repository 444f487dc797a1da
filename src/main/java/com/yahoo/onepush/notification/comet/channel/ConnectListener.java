/*
 * Turns the outcome of each connect message into a call on the connection manager. A successful
 * reply calls handleSuccessfulConnect, and an unsuccessful reply or a send failure calls
 * handleUnsuccessfulConnect. Each path first checks isActive, and an inactive client only logs,
 * changing no connection state.
 */
package com.yahoo.onepush.notification.comet.channel;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.connection.ConnectionManager;
import com.yahoo.onepush.notification.comet.message.Message;

public class ConnectListener extends ChannelListener {

    private static final String sTAG = ConnectionListener.class.getName();
    private final ConnectionManager mConnectionManager;

    public ConnectListener(ConnectionManager connectionManager) {
        mConnectionManager = connectionManager;
    }

    @Override
    public void onFailureToSend(Message message, CometException e) {
        if (!mConnectionManager.isActive()) {
            Log.i(sTAG, "comet client is INACTIVE, skip handling failure to send connect message");
            return;
        }

        mConnectionManager.handleUnsuccessfulConnect();
    }

    @Override
    public void onReceive(Message message) {
        // Unlike the handshake listener, an inactive client here leaves the manager's state as it
        // is.
        if (!mConnectionManager.isActive()) {
            Log.i(sTAG, "comet client is INACTIVE, skip handling connect response");
            return;
        }
        else if (message.successful()) {
            mConnectionManager.handleSuccessfulConnect();
        }
        else {
            mConnectionManager.handleUnsuccessfulConnect();
        }
    }
}
