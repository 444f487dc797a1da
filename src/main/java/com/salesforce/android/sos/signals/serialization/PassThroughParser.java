package com.salesforce.android.sos.signals.serialization;

/**
 * For signals whose data carries no value: the data is handed on as it came.
 */
public class PassThroughParser implements SignalParser {
    @Override
    public Object deserialize(String data) {
        return data;
    }

    @Override
    public String serialize(Object o) {
        return o == null ? null : o.toString();
    }
}
