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

/**
 * Creates a fresh AddressesPaymentViewModel per get() from eleven providers. Ten of them feed the
 * constructor; the Context is applied afterwards.
 */
public final class AddressesPaymentViewModel_Factory implements Factory<AddressesPaymentViewModel> {
  private final Provider<ServiceConfig> dataProvider;

  private final Provider<PaymentApi> serviceProvider;

  private final Provider<CartRepository> loggerProvider;

  private final Provider<AccountRepository> cartProvider;

  private final Provider<AddressSummaryFormatterFactory> accountProvider;

  private final Provider<PaymentTypeTextFactory> paymentProvider;

  private final Provider<RemoteConfigRepository> sessionProvider;

  private final Provider<ActivityTokenSource> analyticsProvider;

  private final Provider<StateStore> deviceProvider;

  private final Provider<CartProductsRepository> preferencesProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers. None is resolved until get(), so building this factory creates no
   * dependencies.
   */
  public AddressesPaymentViewModel_Factory(Provider<ServiceConfig> dataProvider,
      Provider<PaymentApi> serviceProvider, Provider<CartRepository> loggerProvider,
      Provider<AccountRepository> cartProvider,
      Provider<AddressSummaryFormatterFactory> accountProvider,
      Provider<PaymentTypeTextFactory> paymentProvider,
      Provider<RemoteConfigRepository> sessionProvider,
      Provider<ActivityTokenSource> analyticsProvider, Provider<StateStore> deviceProvider,
      Provider<CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    this.dataProvider = dataProvider;
    this.serviceProvider = serviceProvider;
    this.loggerProvider = loggerProvider;
    this.cartProvider = cartProvider;
    this.accountProvider = accountProvider;
    this.paymentProvider = paymentProvider;
    this.sessionProvider = sessionProvider;
    this.analyticsProvider = analyticsProvider;
    this.deviceProvider = deviceProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor. Keep the two lists in
   * step when adding a dependency.
   */
  public static AddressesPaymentViewModel_Factory create(Provider<ServiceConfig> dataProvider,
      Provider<PaymentApi> serviceProvider, Provider<CartRepository> loggerProvider,
      Provider<AccountRepository> cartProvider,
      Provider<AddressSummaryFormatterFactory> accountProvider,
      Provider<PaymentTypeTextFactory> paymentProvider,
      Provider<RemoteConfigRepository> sessionProvider,
      Provider<ActivityTokenSource> analyticsProvider, Provider<StateStore> deviceProvider,
      Provider<CartProductsRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    return new AddressesPaymentViewModel_Factory(dataProvider, serviceProvider, loggerProvider, cartProvider, accountProvider, paymentProvider, sessionProvider, analyticsProvider, deviceProvider, preferencesProvider, contextProvider);
  }

  @Override
  public AddressesPaymentViewModel get() {
    // Argument order must match the view model's constructor, and field names differ from their
    // types, so go by type. The ten types are distinct, so a swap fails to compile.
    AddressesPaymentViewModel instance = new AddressesPaymentViewModel(dataProvider.get(), serviceProvider.get(), loggerProvider.get(), cartProvider.get(), accountProvider.get(), paymentProvider.get(), sessionProvider.get(), analyticsProvider.get(), deviceProvider.get(), preferencesProvider.get());
    // The context is set only after construction, so the constructor cannot use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
