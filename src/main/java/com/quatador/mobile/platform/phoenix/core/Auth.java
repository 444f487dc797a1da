package com.quatador.mobile.platform.phoenix.core;

/**
 * Entry point the app uses to start sign-in.
 */
public final class Auth {
    private Auth() {
    }

    public static class SignIn extends LoginIntentBuilder {
        public SignIn skipAccountPicker(boolean skip) {
            skipAccountPicker = skip;
            return this;
        }
    }
}
