package com.mirodor.flagship.core.messages;

import android.app.Application;
import android.content.SharedPreferences;

import d.b.e_2;
import h.a.a;

/**
 * Builds a SharedPrefsStore from a SharedPreferences and an Application.
 */
public final class StoreFactory implements e_2<SharedPrefsStore> {
    private final a<SharedPreferences> sharedPreferencesProvider;
    private final a<Application> applicationProvider;

    public StoreFactory(a<SharedPreferences> sharedPreferencesProvider, a<Application> applicationProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.applicationProvider = applicationProvider;
    }

    public static StoreFactory create(a<SharedPreferences> sharedPreferencesProvider, a<Application> applicationProvider) {
        return new StoreFactory(sharedPreferencesProvider, applicationProvider);
    }

    @Override
    public SharedPrefsStore get() {
        // Each call makes a new SharedPrefsStore, so sharing one store has to be arranged by
        // whoever holds this factory. The arguments go in constructor order: preferences first,
        // then application.
        return new SharedPrefsStore(this.sharedPreferencesProvider.get(), this.applicationProvider.get());
    }
}
