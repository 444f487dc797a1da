package com.salesforce.android.sos.service;

/**
 * An exception no one caught while the SosService was running, with its stack trace.
 */
public class UncaughtExceptionEvent {
    private final String mStackTrace;

    public UncaughtExceptionEvent(String stackTrace) {
        mStackTrace = stackTrace;
    }

    public String getStackTrace() {
        return mStackTrace;
    }
}
