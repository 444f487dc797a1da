package com.quatador.mobile.platform.phoenix.core;

/**
 * Outcome of getting an account ready for use: turning its session on, or selecting it.
 */
interface AppComponent {
    enum ErrorType {
        GENERAL_ERROR,
        NETWORK_ERROR
    }

    void onSuccess();

    void onError(ErrorType errorType);
}
