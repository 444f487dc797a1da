package com.soltefen.mobile.exceptions;

/**
 * An event processor aborted the processing chain.
 */
public class AbortEventException extends RuntimeException {

    public AbortEventException(String message) {
        super(message);
    }
}
