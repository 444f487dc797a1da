/*
 * Builds an OmniscriptLandingViewModel for Dagger on demand. The three providers are stored
 * untouched, and each get() call builds a new view model from an IntentProvider and an
 * AccountRepository. It then passes that instance and a Context to ContextInjector before
 * returning it.
 */
package com.mirodor.flagship.shop;

import android.content.Context;

import account.impl.AccountRepository;
import c.r.h.s.compat.device.IntentProvider;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShopFactory implements Factory<OmniscriptLandingViewModel> {
  private final Provider<IntentProvider> intentProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ShopFactory(Provider<IntentProvider> intentProvider, Provider<AccountRepository> accountRepositoryProvider,
      Provider<Context> contextProvider) {
    this.intentProvider = intentProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static counterpart of the constructor; none of the providers is resolved when it runs.
   */
  public static ShopFactory create(Provider<IntentProvider> intentProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    return new ShopFactory(intentProvider, accountRepositoryProvider, contextProvider);
  }

  @Override
  public OmniscriptLandingViewModel get() {
    // The providers are queried here on every get(), not at construction, so whether the objects
    // are shared or fresh depends on their own bindings.
    OmniscriptLandingViewModel instance = new OmniscriptLandingViewModel(intentProvider.get(), accountRepositoryProvider.get());
    // The Context step must follow construction because it needs the finished instance.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
