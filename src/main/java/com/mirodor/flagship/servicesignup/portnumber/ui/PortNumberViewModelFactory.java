/*
 * Builds this package's SubmitOrderViewModel from six stored providers. Its constructor takes a
 * PhoneNumberTransformerFactory first, followed by the token source, account repository, cart
 * repository and cart products repository. The constructor and create only keep the providers. get
 * resolves them in that order, builds the view model and then passes it with a Context to
 * ContextInjector. Each call asks every provider again and returns a new instance. This
 * SubmitOrderViewModel is the portnumber.ui class and is separate from the newnumber.ui one.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.payment.dropin.ActivityTokenSource;
import com.mirodor.flagship.account.ui.PhoneNumberTransformerFactory;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PortNumberViewModelFactory implements Factory<SubmitOrderViewModel> {
  private final Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactoryProvider;

  private final Provider<ActivityTokenSource> activityTokenSourceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * This is the core.data.repository CartRepository. cartProductsRepositoryProvider holds the distinct
   * core.cart type, so these two must not be swapped.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * Fully qualified core.cart.CartProductsRepository, a separate type from the imported
   * core.cart.repository.CartRepository above.
   */
  private final Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PortNumberViewModelFactory(
      Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactoryProvider,
      Provider<ActivityTokenSource> activityTokenSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.phoneNumberTransformerFactoryProvider = phoneNumberTransformerFactoryProvider;
    this.activityTokenSourceProvider = activityTokenSourceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static PortNumberViewModelFactory create(
      Provider<PhoneNumberTransformerFactory> phoneNumberTransformerFactoryProvider,
      Provider<ActivityTokenSource> activityTokenSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PortNumberViewModelFactory(phoneNumberTransformerFactoryProvider, activityTokenSourceProvider, accountRepositoryProvider, cartRepositoryProvider, cartProductsRepositoryProvider, contextProvider);
  }

  @Override
  public SubmitOrderViewModel get() {
    // The transformer factory comes first, and the remaining four arguments follow the order of
    // the fields.
    SubmitOrderViewModel instance = new SubmitOrderViewModel(phoneNumberTransformerFactoryProvider.get(), activityTokenSourceProvider.get(), accountRepositoryProvider.get(), cartRepositoryProvider.get(), cartProductsRepositoryProvider.get());
    // Runs after the constructor returns, so ContextInjector receives a complete view model.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
