/*
 * Builds an AddressesPaymentViewModel for Dagger from eleven providers. Ten feed the view model's
 * constructor, and the eleventh supplies an Android Context that is attached after construction.
 * The constructor and the static create method only store the providers, so no dependency is
 * resolved until get runs. Each get call asks every provider for one value, left to right in
 * argument order, and constructs a new view model. It then passes that view model and the Context
 * to ContextInjector.injectContext before returning it. Whether dependencies are shared between
 * calls depends on how each provider is bound, not on this class.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.payment.dropin.ActivityTokenSource;
import app.payment.service.PaymentApi;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.account.ui.AddressSummaryFormatterFactory;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.cart.CartProductsRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressesPaymentViewModel_Factory implements Factory<AddressesPaymentViewModel> {
  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AddressSummaryFormatterFactory> addressSummaryFormatterFactoryProvider;

  private final Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<ActivityTokenSource> activityTokenSourceProvider;

  private final Provider<StateStore> stateStoreProvider;

  private final Provider<CartProductsRepository> cartProductsRepositoryProvider;

  /**
   * Kept apart from the other ten providers because its value goes to
   * ContextInjector.injectContext, not to the view model's constructor.
   */
  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no dependencies. A
   * null provider is not rejected here and would only fail with a NullPointerException when get
   * dereferences it.
   */
  public AddressesPaymentViewModel_Factory(Provider<ServiceConfig> serviceConfigProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AddressSummaryFormatterFactory> addressSummaryFormatterFactoryProvider,
      Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ActivityTokenSource> activityTokenSourceProvider, Provider<StateStore> stateStoreProvider,
      Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.serviceConfigProvider = serviceConfigProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.addressSummaryFormatterFactoryProvider = addressSummaryFormatterFactoryProvider;
    this.paymentTypeTextFactoryProvider = paymentTypeTextFactoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.activityTokenSourceProvider = activityTokenSourceProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static equivalent of the constructor that passes the eleven providers through in the same
   * order, so callers may use either.
   */
  public static AddressesPaymentViewModel_Factory create(Provider<ServiceConfig> serviceConfigProvider,
      Provider<PaymentApi> paymentApiProvider, Provider<CartRepository> cartRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AddressSummaryFormatterFactory> addressSummaryFormatterFactoryProvider,
      Provider<PaymentTypeTextFactory> paymentTypeTextFactoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<ActivityTokenSource> activityTokenSourceProvider, Provider<StateStore> stateStoreProvider,
      Provider<CartProductsRepository> cartProductsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new AddressesPaymentViewModel_Factory(serviceConfigProvider, paymentApiProvider, cartRepositoryProvider, accountRepositoryProvider, addressSummaryFormatterFactoryProvider, paymentTypeTextFactoryProvider, remoteConfigRepositoryProvider, activityTokenSourceProvider, stateStoreProvider, cartProductsRepositoryProvider, contextProvider);
  }

  /**
   * Returns a new instance on every call and keeps no reference to it, so any reuse of the view
   * model has to happen in the caller.
   */
  @Override
  public AddressesPaymentViewModel get() {
    // Argument order must match the view model's constructor. The ten types are distinct, so a
    // swap fails to compile.
    AddressesPaymentViewModel instance = new AddressesPaymentViewModel(serviceConfigProvider.get(), paymentApiProvider.get(), cartRepositoryProvider.get(), accountRepositoryProvider.get(), addressSummaryFormatterFactoryProvider.get(), paymentTypeTextFactoryProvider.get(), remoteConfigRepositoryProvider.get(), activityTokenSourceProvider.get(), stateStoreProvider.get(), cartProductsRepositoryProvider.get());
    // Runs only after the constructor has returned, so the view model's constructor receives no
    // Context from this factory. Only code that runs after this step can see it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
