package com.soltefen.mobile.exceptions;

/**
 * The collector has no configuration at the requested address (404 or an empty body).
 */
public class ConfigurationNotFoundException extends Exception {

    public ConfigurationNotFoundException(String message) {
        super(message);
    }
}
