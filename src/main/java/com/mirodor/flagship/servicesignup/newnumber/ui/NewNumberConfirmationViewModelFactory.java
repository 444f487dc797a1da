package com.mirodor.flagship.servicesignup.newnumber.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.payment.dropin.ActivityTokenSource;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SubmitOrderViewModel on every get() call. Nothing is cached here, so each caller
 * gets its own instance.
 */
public final class NewNumberConfirmationViewModelFactory implements Factory<SubmitOrderViewModel> {
  private final Provider<ActivityTokenSource> accountRepositoryProvider;

  private final Provider<AccountRepository> numberRepositoryProvider;

  private final Provider<CartRepository> configProvider;

  /**
   * This is the core.cart CartRepository, a different type from the imported core.data.repository
   * one held in configProvider. The two must not be swapped.
   */
  private final Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider;

  private final Provider<Context> contextProvider;

  public NewNumberConfirmationViewModelFactory(
      Provider<ActivityTokenSource> accountRepositoryProvider,
      Provider<AccountRepository> numberRepositoryProvider,
      Provider<CartRepository> configProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.numberRepositoryProvider = numberRepositoryProvider;
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static NewNumberConfirmationViewModelFactory create(
      Provider<ActivityTokenSource> accountRepositoryProvider,
      Provider<AccountRepository> numberRepositoryProvider,
      Provider<CartRepository> configProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    return new NewNumberConfirmationViewModelFactory(accountRepositoryProvider, numberRepositoryProvider, configProvider, preferencesProvider, contextProvider);
  }

  @Override
  public SubmitOrderViewModel get() {
    // Arguments follow the four-parameter SubmitOrderViewModel constructor, and each provider's
    // get() runs left to right.
    SubmitOrderViewModel instance = new SubmitOrderViewModel(accountRepositoryProvider.get(), numberRepositoryProvider.get(), configProvider.get(), preferencesProvider.get());
    // Context is set only after construction, so the constructor cannot use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
