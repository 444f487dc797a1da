package com.soltefen.mobile.exceptions;

/**
 * An internal failure of the session recorder.
 */
public class SoltefenException extends RuntimeException {

    public SoltefenException(String message) {
        super(message);
    }
}
