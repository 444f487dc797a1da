// Stand-in for the carrier's device-authentication SDK (VerizonAuthProvider), which no registry
// serves. There is no carrier network here: the provider never holds a token, start() reports
// UNAVAILABLE to its listener, and fetchResult() answers UNAVAILABLE without data.
package com.quatador.mobile.platform.phoenix.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class VerizonAuthProvider {
    public enum AuthStatus { SUCCESS, UNAVAILABLE }

    public interface AuthListener {
        void onAuthEvent(AuthEvent event);
        void onAuthError(AuthStatus status, Throwable t);
    }

    public static class AuthEvent {
    }

    public static class AuthData {
        private final String token;

        public AuthData(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public static class AuthResult {
        private final AuthStatus status;
        private final AuthData data;

        public AuthResult(AuthStatus status, AuthData data) {
            this.status = status;
            this.data = data;
        }

        public AuthStatus getStatus() {
            return status;
        }

        public AuthData getData() {
            return data;
        }
    }

    private final AuthListener listener;
    private final Looper looper;
    private AuthResult cachedResult;

    public VerizonAuthProvider(Application application, AuthListener listener, Looper looper) {
        this.listener = listener;
        this.looper = looper;
    }

    public VerizonAuthProvider(Application application, AuthListener listener) {
        this(application, listener, Looper.getMainLooper());
    }

    public void start() {
        if (listener != null) {
            new Handler(looper).post(() -> listener.onAuthError(AuthStatus.UNAVAILABLE, null));
        }
    }

    public AuthResult getCachedResult() {
        return cachedResult;
    }

    public AuthResult fetchResult() {
        cachedResult = new AuthResult(AuthStatus.UNAVAILABLE, null);
        return cachedResult;
    }
}
