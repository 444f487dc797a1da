package com.salesforce.android.sos.signals.serialization;

/**
 * Turns a signal's data into its value and back. Both directions return null for data they cannot
 * handle.
 */
public interface SignalParser {
    Object deserialize(String data);

    String serialize(Object o);
}
