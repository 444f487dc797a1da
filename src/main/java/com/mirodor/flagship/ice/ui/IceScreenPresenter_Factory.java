package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;

import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.cart.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

/**
 * Builds a PaymenErrorScreenViewModel from eight constructor dependencies, plus a Context that is
 * injected afterwards.
 */
public final class IceScreenPresenter_Factory implements dagger.internal.Factory<PaymenErrorScreenViewModel> {
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  private final javax.inject.Provider<DropInHelper> stateProvider;

  private final javax.inject.Provider<PaymentTypeTextFactory> paymentProvider;

  private final javax.inject.Provider<OmniscriptNavigator> serviceProvider;

  private final javax.inject.Provider<PaymentApi> configProvider;

  private final javax.inject.Provider<ActivityTokenSource> listenerProvider;

  private final javax.inject.Provider<AccountRepository> cacheProvider;

  private final javax.inject.Provider<CartRepository> analyticsProvider;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Field names do not follow their types (stateProvider holds a DropInHelper, analyticsProvider a
   * CartRepository), so pair parameters with fields by type, not by name.
   */
  public IceScreenPresenter_Factory(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<DropInHelper> stateProvider,
      javax.inject.Provider<PaymentTypeTextFactory> paymentProvider,
      javax.inject.Provider<OmniscriptNavigator> serviceProvider,
      javax.inject.Provider<PaymentApi> configProvider,
      javax.inject.Provider<ActivityTokenSource> listenerProvider,
      javax.inject.Provider<AccountRepository> cacheProvider,
      javax.inject.Provider<CartRepository> analyticsProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.stateProvider = stateProvider;
    this.paymentProvider = paymentProvider;
    this.serviceProvider = serviceProvider;
    this.configProvider = configProvider;
    this.listenerProvider = listenerProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
    this.contextProvider = contextProvider;
  }

  public static IceScreenPresenter_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<DropInHelper> stateProvider,
      javax.inject.Provider<PaymentTypeTextFactory> paymentProvider,
      javax.inject.Provider<OmniscriptNavigator> serviceProvider,
      javax.inject.Provider<PaymentApi> configProvider,
      javax.inject.Provider<ActivityTokenSource> listenerProvider,
      javax.inject.Provider<AccountRepository> cacheProvider,
      javax.inject.Provider<CartRepository> analyticsProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceScreenPresenter_Factory(
        flowRepositoryProvider,
        stateProvider,
        paymentProvider,
        serviceProvider,
        configProvider,
        listenerProvider,
        cacheProvider,
        analyticsProvider,
        contextProvider);
  }

  @Override
  public PaymenErrorScreenViewModel get() {
    // The eight arguments are positional and must match the constructor's order. Each get()
    // queries every provider again and returns a new instance.
    PaymenErrorScreenViewModel instance =
        new PaymenErrorScreenViewModel(
            flowRepositoryProvider.get(),
            stateProvider.get(),
            paymentProvider.get(),
            serviceProvider.get(),
            configProvider.get(),
            listenerProvider.get(),
            cacheProvider.get(),
            analyticsProvider.get());
    // Injection follows construction, so the constructor cannot see this Context. The Context
    // provider is queried separately from the others.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
