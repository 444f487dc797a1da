package com.soltefen.mobile.exceptions;

/**
 * The HTTPS certificate check of a request failed.
 */
public class CertificateValidationException extends InvalidCertificateException {

    public CertificateValidationException(String message) {
        super(message);
    }
}
