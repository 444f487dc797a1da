/*
 * Sets the lazy AccountRepository field on an already built DefaultAnalyticsManager, as
 * AnalyticsTrackerFactory does after construction.
 */
package com.mirodor.flagship.core.analytics;

import account.impl.AccountRepository;

import dagger.Lazy;

public final class TrackerInjector {

    public static void injectAccountRepository(DefaultAnalyticsManager instance, Lazy<AccountRepository> accountRepository) {
        instance.accountRepository = accountRepository;
    }
}
