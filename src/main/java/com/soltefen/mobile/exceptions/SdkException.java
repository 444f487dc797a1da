package com.soltefen.mobile.exceptions;

/**
 * The platform internals the recorder reads by reflection are not as expected.
 */
public class SdkException extends SoltefenException {

    public SdkException(String message) {
        super(message);
    }
}
