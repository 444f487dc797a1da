/*
 * Dagger factory that assembles an EventPropertiesBuilder from a TokenStore, an AccountRepository,
 * a StateStore and a SettingsStore. The providers are kept as given and only read inside get, so
 * each get call fetches every dependency again and builds a new builder.
 */
package com.mirodor.flagship.core.analytics2;

import account.impl.AccountRepository;

import c.r.h.s.compat.device.StateStore;

import app.registration.storage.SettingsStore;

import com.mirodor.flagship.core.deviceid.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<EventPropertiesBuilder> {
    private final Provider<TokenStore> tokenStoreProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    private final Provider<StateStore> stateStoreProvider;
    private final Provider<SettingsStore> settingsStoreProvider;

    /**
     * Only stores the providers without calling them, so constructing the factory creates no
     * dependencies.
     */
    public SessionStoreFactory(
            Provider<TokenStore> tokenStoreProvider,
            Provider<AccountRepository> accountRepositoryProvider,
            Provider<StateStore> stateStoreProvider,
            Provider<SettingsStore> settingsStoreProvider) {
        this.tokenStoreProvider = tokenStoreProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    public static SessionStoreFactory create(
            Provider<TokenStore> tokenStoreProvider,
            Provider<AccountRepository> accountRepositoryProvider,
            Provider<StateStore> stateStoreProvider,
            Provider<SettingsStore> settingsStoreProvider) {
        return new SessionStoreFactory(tokenStoreProvider, accountRepositoryProvider, stateStoreProvider, settingsStoreProvider);
    }

    @Override
    public EventPropertiesBuilder get() {
        // Arguments are evaluated left to right, so the providers are called in this order: token
        // store, account repository, state store, settings store.
        return new EventPropertiesBuilder(
                this.tokenStoreProvider.get(),
                this.accountRepositoryProvider.get(),
                this.stateStoreProvider.get(),
                this.settingsStoreProvider.get());
    }
}
