/*
 * Dagger factory for ServiceAddressEntryViewModel. It stores an AccountRepository provider and a
 * Context provider without calling them. Each get call then builds a new view model from the
 * repository and afterwards passes it with the Context to ContextInjector.injectContext, so the
 * Context is not available inside the constructor.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import account.impl.AccountRepository;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceAddressEntryViewModel_Factory implements Factory<ServiceAddressEntryViewModel> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ServiceAddressEntryViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static ServiceAddressEntryViewModel_Factory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<Context> contextProvider) {
    return new ServiceAddressEntryViewModel_Factory(accountRepositoryProvider, contextProvider);
  }

  @Override
  public ServiceAddressEntryViewModel get() {
    // A fresh view model is created on every call; the factory holds no reference to it.
    ServiceAddressEntryViewModel instance = new ServiceAddressEntryViewModel(accountRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
