/*
 * Creates a new SharedPrefsStore on each get(), resolving the SharedPreferences and Application
 * providers at that moment. Nothing is cached, so repeated calls yield separate stores.
 */
package com.mirodor.flagship.core.messages;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds Provider SharedPrefsStore from Provider SharedPreferences and an Application.
 */
public final class StoreFactory implements Factory<SharedPrefsStore> {
    /**
     * Both providers are resolved lazily, since the constructor only stores them and calls
     * neither.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<Application> applicationProvider;

    public StoreFactory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Application> applicationProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.applicationProvider = applicationProvider;
    }

    public static StoreFactory create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<Application> applicationProvider) {
        return new StoreFactory(sharedPreferencesProvider, applicationProvider);
    }

    @Override
    public SharedPrefsStore get() {
        // The SharedPreferences argument goes first and the Application second, the order the
        // SharedPrefsStore constructor takes them in here; each is fetched per call.
        return new SharedPrefsStore(this.sharedPreferencesProvider.get(), this.applicationProvider.get());
    }
}
