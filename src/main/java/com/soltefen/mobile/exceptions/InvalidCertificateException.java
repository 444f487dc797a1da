package com.soltefen.mobile.exceptions;

/**
 * The collector's certificate did not validate.
 */
public class InvalidCertificateException extends RuntimeException {

    public InvalidCertificateException(String message) {
        super(message);
    }
}
