/*
 * Dagger factory that produces a DefaultAnalyticsManager. get first constructs the manager with
 * the current Application and TokenStore. It then sets the manager's accountRepository field
 * through TrackerInjector. The AccountRepository provider is wrapped with DoubleCheck.lazy, so it
 * is not called until the manager first asks for the repository, and the same instance is returned
 * after that.
 */
package com.mirodor.flagship.core.analytics;

import android.app.Application;

import account.impl.AccountRepository;

import com.mirodor.flagship.core.deviceid.TokenStore;

import dagger.internal.DoubleCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Factory<DefaultAnalyticsManager> {
    private final Provider<Application> applicationProvider;
    private final Provider<TokenStore> tokenStoreProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;

    public AnalyticsTrackerFactory(Provider<Application> applicationProvider, Provider<TokenStore> tokenStoreProvider, Provider<AccountRepository> accountRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static AnalyticsTrackerFactory create(Provider<Application> applicationProvider, Provider<TokenStore> tokenStoreProvider, Provider<AccountRepository> accountRepositoryProvider) {
        return new AnalyticsTrackerFactory(applicationProvider, tokenStoreProvider, accountRepositoryProvider);
    }

    @Override
    public DefaultAnalyticsManager get() {
        // The constructor runs before injectAccountRepository, so the manager's constructor cannot rely on
        // accountRepository being set.
        DefaultAnalyticsManager analyticsManager = new DefaultAnalyticsManager(this.applicationProvider.get(), this.tokenStoreProvider.get());
        // Each get call makes a new lazy wrapper, so two managers built here only share a
        // repository if the provider itself returns one instance.
        TrackerInjector.injectAccountRepository(analyticsManager, DoubleCheck.lazy(this.accountRepositoryProvider));
        return analyticsManager;
    }
}
