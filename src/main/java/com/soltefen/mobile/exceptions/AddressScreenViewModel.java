package com.soltefen.mobile.exceptions;

/**
 * The collector has no configuration at the requested address (404 or an empty body).
 */
public class AddressScreenViewModel extends Exception {

    public AddressScreenViewModel(String message) {
        super(message);
    }
}
