package com.salesforce.android.sos.api;

/**
 * Why an SOS session ended, as the app sees it.
 */
public enum SosEndReason {
    Error,
    InsufficientNetwork,
    Timeout,
    ConnectionTimeout,
    NoAgent,
    NetworkLost,
    Remote,
    Local
}
