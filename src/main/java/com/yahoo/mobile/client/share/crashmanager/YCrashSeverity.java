package com.yahoo.mobile.client.share.crashmanager;

/**
 * Severity of a crash report, lowest first.
 */
public enum YCrashSeverity {
    DEBUG, INFO, WARNING, ERROR, FATAL
}
