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
 * Builds a PaymentErrorScreenViewModel from eight constructor dependencies, plus a Context that is
 * injected afterwards.
 */
public final class IceScreenPresenter_Factory implements d.b.e_2<PaymentErrorScreenViewModel> {
  private final h.a.a<NAFFlowService> flowRepositoryProvider;

  private final h.a.a<DropInHelper> stateProvider;

  private final h.a.a<PaymentTypeTextFactory> paymentProvider;

  private final h.a.a<OmniscriptNavigator> serviceProvider;

  private final h.a.a<PaymentApi> configProvider;

  private final h.a.a<ActivityTokenSource> listenerProvider;

  private final h.a.a<AccountRepository> cacheProvider;

  private final h.a.a<CartRepository> analyticsProvider;

  private final h.a.a<Context> contextProvider;

  /**
   * Field names do not follow their types (stateProvider holds a DropInHelper, analyticsProvider a
   * CartRepository), so pair parameters with fields by type, not by name.
   */
  public IceScreenPresenter_Factory(
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<DropInHelper> stateProvider,
      h.a.a<PaymentTypeTextFactory> paymentProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<PaymentApi> configProvider,
      h.a.a<ActivityTokenSource> listenerProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<CartRepository> analyticsProvider,
      h.a.a<Context> contextProvider) {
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
      h.a.a<NAFFlowService> flowRepositoryProvider,
      h.a.a<DropInHelper> stateProvider,
      h.a.a<PaymentTypeTextFactory> paymentProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<PaymentApi> configProvider,
      h.a.a<ActivityTokenSource> listenerProvider,
      h.a.a<AccountRepository> cacheProvider,
      h.a.a<CartRepository> analyticsProvider,
      h.a.a<Context> contextProvider) {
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
  public PaymentErrorScreenViewModel get() {
    // The eight arguments are positional and must match the constructor's order. Each get()
    // queries every provider again and returns a new instance.
    PaymentErrorScreenViewModel instance =
        new PaymentErrorScreenViewModel(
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
