package com.mirodor.flagship.core.analytics;

import account.impl.AccountRepository;

import dagger.Lazy;

public final class TrackerInjector {

    public static void injectAgent(DefaultAnalyticsManager instance, Lazy<AccountRepository> provider) {
        // Direct field write, so the field must stay visible from this package.
        instance.accountRepository = provider;
    }
}
