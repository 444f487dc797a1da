package com.mirodor.flagship.servicesignup.portnumber.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.payment.dropin.ActivityTokenSource;
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces the same type as NewNumberConfirmationViewModelFactory. This one uses the
 * five-parameter SubmitOrderViewModel constructor with a PhoneNumberTransformerFactory first.
 */
public final class PortNumberViewModelFactory implements Factory<SubmitOrderViewModel> {
  private final Provider<PhoneNumberTransformerFactory> accountManagerProvider;

  private final Provider<ActivityTokenSource> accountRepositoryProvider;

  private final Provider<AccountRepository> numberRepositoryProvider;

  /**
   * This is the core.data.repository CartRepository. preferencesProvider holds the distinct
   * core.cart type, so these two must not be swapped.
   */
  private final Provider<CartRepository> coreProvider;

  private final Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider;

  private final Provider<Context> contextProvider;

  public PortNumberViewModelFactory(
      Provider<PhoneNumberTransformerFactory> accountManagerProvider,
      Provider<ActivityTokenSource> accountRepositoryProvider,
      Provider<AccountRepository> numberRepositoryProvider, Provider<CartRepository> coreProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.numberRepositoryProvider = numberRepositoryProvider;
    this.coreProvider = coreProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static PortNumberViewModelFactory create(
      Provider<PhoneNumberTransformerFactory> accountManagerProvider,
      Provider<ActivityTokenSource> accountRepositoryProvider,
      Provider<AccountRepository> numberRepositoryProvider, Provider<CartRepository> coreProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    return new PortNumberViewModelFactory(accountManagerProvider, accountRepositoryProvider, numberRepositoryProvider, coreProvider, preferencesProvider, contextProvider);
  }

  @Override
  public SubmitOrderViewModel get() {
    // Each get() builds a new instance. Argument order must match the five-parameter constructor.
    SubmitOrderViewModel instance = new SubmitOrderViewModel(accountManagerProvider.get(), accountRepositoryProvider.get(), numberRepositoryProvider.get(), coreProvider.get(), preferencesProvider.get());
    // Context is injected after construction and is unavailable inside the constructor.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
