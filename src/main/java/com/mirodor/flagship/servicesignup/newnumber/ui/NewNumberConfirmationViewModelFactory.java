/*
 * Builds the same-package SubmitOrderViewModel from five stored providers. The constructor and
 * create only keep the providers, so nothing is resolved until get runs. get pulls the activity
 * token source, account repository, cart repository and cart products repository and passes them
 * to the view model's constructor in that order. It then hands the finished instance and a Context
 * to ContextInjector. Every get call asks each provider again and returns a newly constructed view
 * model.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.payment.dropin.ActivityTokenSource;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewNumberConfirmationViewModelFactory implements Factory<SubmitOrderViewModel> {
  private final Provider<ActivityTokenSource> activityTokenSourceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Typed by the imported core.cart.repository.CartRepository, while the next provider uses the
   * fully qualified core.cart.CartProductsRepository; these are separate types, and the
   * constructor keeps them apart by position.
   */
  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * This is the core.cart CartRepository, a different type from the imported core.data.repository
   * one held in cartRepositoryProvider. The two must not be swapped.
   */
  private final Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider;

  private final Provider<Context> contextProvider;

  public NewNumberConfirmationViewModelFactory(
      Provider<ActivityTokenSource> activityTokenSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.activityTokenSourceProvider = activityTokenSourceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static NewNumberConfirmationViewModelFactory create(
      Provider<ActivityTokenSource> activityTokenSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<com.mirodor.flagship.core.cart.CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new NewNumberConfirmationViewModelFactory(activityTokenSourceProvider, accountRepositoryProvider, cartRepositoryProvider, cartProductsRepositoryProvider, contextProvider);
  }

  @Override
  public SubmitOrderViewModel get() {
    // Argument order must match the SubmitOrderViewModel constructor: token source, account, cart,
    // cart products. The Context is not a constructor argument and is supplied in the next step.
    SubmitOrderViewModel instance = new SubmitOrderViewModel(activityTokenSourceProvider.get(), accountRepositoryProvider.get(), cartRepositoryProvider.get(), cartProductsRepositoryProvider.get());
    // Runs only after the constructor returns, so ContextInjector always receives a fully built
    // view model.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
