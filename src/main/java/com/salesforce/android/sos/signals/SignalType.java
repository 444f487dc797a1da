package com.salesforce.android.sos.signals;

import com.salesforce.android.sos.client.Meta;
import com.salesforce.android.sos.signals.serialization.CoordinateParser;
import com.salesforce.android.sos.signals.serialization.CurveParser;
import com.salesforce.android.sos.signals.serialization.JsonSignalParser;
import com.salesforce.android.sos.signals.serialization.PassThroughParser;
import com.salesforce.android.sos.signals.serialization.SignalParser;

/**
 * Describes the various signal types that are supported.
 */
enum SignalType {
    /**
     * These keys are the signal types used on the wire. They must stay unique, because getType
     * returns the first match. Several types share CoordinateParser.
     */
    AgentMouseDown("last", new CoordinateParser()),
    DrawCoordinate("draw", new CoordinateParser()),
    DrawCurve("curve", new CurveParser()),
    DrawingCleared("clear", new PassThroughParser()),
    AgentVideoPosition("agent-video-position", new CoordinateParser()),
    SubscribedToAgent("customerSubscription", new JsonSignalParser(Meta.AgentSubscriptionInfo.class));

    private final SignalParser mParser;
    private final String mKey;

    SignalType(String key, SignalParser parser) {
        mKey = key;
        mParser = parser;
    }

    /**
     * Returns the {@link SignalType} that is associated with the provided key.
     */
    public static SignalType getType(String key) {
        // Linear scan over all values. An unknown key, or a null one, returns null, so callers
        // must check the result.
        for (SignalType type : values()) {
            if (type.getKey().equals(key)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Deserializes a signal of this type from the provided signal data.
     */
    public Object deserialize(String signalData) {
        // A null result means the data could not be parsed; SignalReceiver logs and drops it.
        return mParser.deserialize(signalData);
    }

    public String getKey() {
        return mKey;
    }

    SignalParser getParser() {
        return mParser;
    }

    /**
     * Serializes the provided data based on the signal type.
     */
    public String serialize(Object data) {
        // A null result makes SignalSender throw IllegalArgumentException.
        return mParser.serialize(data);
    }
}
