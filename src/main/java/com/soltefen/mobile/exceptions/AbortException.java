package com.soltefen.mobile.exceptions;

/**
 * Drawing a snapshot was aborted.
 */
public class AbortException extends Exception {

    public AbortException(String message) {
        super(message);
    }
}
