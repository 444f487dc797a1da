package com.soltefen.mobile.exceptions;

/**
 * Encryption or decryption failed.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
