/*
 * Connects Android's account framework to this SDK's authenticator: each bind creates a new
 * AccountAuthenticator and returns its binder.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Required authenticator service for android Account Manager.
 */

public class AuthenticatorService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
