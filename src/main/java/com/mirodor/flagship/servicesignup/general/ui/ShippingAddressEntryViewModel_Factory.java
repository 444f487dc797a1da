/*
 * Dagger factory for ShippingAddressEntryViewModel. It keeps an AccountRepository provider and a
 * Context provider and calls neither until get. Each get call constructs a new view model with the
 * repository, then passes it and the Context to ContextInjector.injectContext, so the Context is
 * attached only after the constructor returns.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import account.impl.AccountRepository;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShippingAddressEntryViewModel_Factory implements Factory<ShippingAddressEntryViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ShippingAddressEntryViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static ShippingAddressEntryViewModel_Factory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ShippingAddressEntryViewModel_Factory(accountRepositoryProvider, contextProvider);
  }

  @Override
  public ShippingAddressEntryViewModel get() {
    // Every call gives a new instance; reuse, if wanted, is up to the caller.
    ShippingAddressEntryViewModel instance = new ShippingAddressEntryViewModel(accountRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
