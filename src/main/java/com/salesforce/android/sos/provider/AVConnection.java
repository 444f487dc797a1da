package com.salesforce.android.sos.provider;

/**
 * One client's connection to an {@link AVSession}; signals are sent to a connection.
 */
public interface AVConnection {
}
