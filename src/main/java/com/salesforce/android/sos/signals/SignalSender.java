/*
 * Sends signals over the current AV session to the current connection. While either is missing, it
 * queues them in a map keyed by signal type. Setting the session or the connection flushes the
 * queue once both are present. The SignalType overload serializes the data first, and the String
 * overload sends it or queues it.
 */
package com.salesforce.android.sos.signals;

import androidx.annotation.Nullable;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.provider.AVConnection;
import com.salesforce.android.sos.provider.AVSession;

import java.util.HashMap;
import java.util.Map;

class SignalSender {

    private static final ServiceLogger log = ServiceLogging.getLogger(SignalSender.class);
    /**
     * Keyed by signal type, so a second pending signal of the same type replaces the first. For
     * example, two toasts queued before connecting leave only the later id.
     */
    private final Map<String, Signal> mPendingSignals = new HashMap<>(64);
    @Nullable private AVSession mSession;
    @Nullable private AVConnection mConnection;

    SignalSender() {
    }

    private void flushPendingSignals() {
        if (mSession == null || mConnection == null) {
            return;
        }
        // Both session and connection are non-null here, so each call below sends at once and
        // never changes the map during the loop. HashMap order means queued signals go out in no
        // fixed order.
        for (Signal pendingSignal : mPendingSignals.values()) {
            sendSignal(pendingSignal.mKey, pendingSignal.mData);
        }
        mPendingSignals.clear();
    }

    void sendSignal(SignalType event, Object data) {
        String serializedData = event.serialize(data);
        if (serializedData == null) {
            // A null from the parser means the data does not fit this type. It is rejected with an
            // exception instead of being queued.
            throw new IllegalArgumentException("Unable to serialize signal data for type '" +
                    event.toString() + "'. Data: " + data.toString());
        }
        sendSignal(event.getKey(), serializedData);
    }

    /**
     * Setting null does not discard queued signals; they wait until both values are non-null
     * again.
     */
    void setConnection(@Nullable AVConnection connection) {
        mConnection = connection;
        flushPendingSignals();
    }

    void setSession(@Nullable AVSession session) {
        mSession = session;
        flushPendingSignals();
    }

    void sendSignal(String type, String data) {
        if (mSession == null || mConnection == null) {
            mPendingSignals.put(type, new Signal(type, data));
        } else {
            log.trace("Sending signal [{}] data [{}]", type, data);
            mSession.sendSignal(type, data, mConnection);
        }

    }

    private static class Signal {

        private final String mKey;
        private final String mData;

        private Signal(String type, String data) {
            mKey = type;
            mData = data;
        }
    }
}
