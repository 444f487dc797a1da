/*
 * Carries the main thread's stack trace, captured at detection, instead of its own.
 */
package com.soltefen.mobile.anr;

final class AnrException extends Exception {
    AnrException(StackTraceElement[] stackTraceElements) {
        super("Application Not Responding");
        setStackTrace(stackTraceElements);
    }
}
