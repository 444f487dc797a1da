package com.mirodor.flagship.core.ui;

import account.impl.AccountRepository;

/**
 * Injects the account repository into {@link ToolbarDelegate}.
 */
public final class ToolbarInjector {

    /**
     * Sets the field directly, so a later call replaces the repository.
     */
    public static void injectAccountRepository(ToolbarDelegate delegate, AccountRepository accountRepository) {
        delegate.accountRepository = accountRepository;
    }

}
