package com.soltefen.mobile.exceptions;

/**
 * An event processor could not handle an event.
 */
public class ProcessingException extends Exception {

    public ProcessingException(String message) {
        super(message);
    }
}
