package com.soltefen.mobile.b.hooks;

/**
 *
 * Thrown when a window can't be hooked
 *
 *
 */
public final class WindowHookException extends RuntimeException {

    
    /**
     * The exception is unchecked, so it reaches callers of hookObject without a throws clause.
     */
    public WindowHookException(String message) {
        super(message);
    }
}
