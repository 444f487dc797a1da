// Stand-in for the shadowfax push SDK's listener holder (served by no registry): the callback a
// subscription hands each push message to.
package com.quatador.mobile.shadowfax.push;

import com.google.firebase.messaging.RemoteMessage;

public final class AccountTransformerFactory {
    private AccountTransformerFactory() {
    }

    public interface MessageListener {
        void onMessageReceived(RemoteMessage remoteMessage);
    }
}
