package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * sessionProvider supplies a ServiceConfig, passed after the payment API to
 * StatementDetailsViewModel.
 */
public final class PaymentMethodStoreFactory implements Factory<StatementDetailsViewModel> {
  private final Provider<PaymentApi> paymentRepositoryProvider;

  private final Provider<ServiceConfig> sessionProvider;

  private final Provider<Context> contextProvider;

  public PaymentMethodStoreFactory(Provider<PaymentApi> paymentRepositoryProvider,
      Provider<ServiceConfig> sessionProvider, Provider<Context> contextProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatementDetailsViewModel get() {
    // Argument order follows the constructor: payment API, then service config.
    StatementDetailsViewModel instance = new StatementDetailsViewModel(paymentRepositoryProvider.get(), sessionProvider.get());
    // The context is set after construction, so the StatementDetailsViewModel constructor cannot
    // reach it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PaymentMethodStoreFactory create(Provider<PaymentApi> paymentRepositoryProvider,
      Provider<ServiceConfig> sessionProvider, Provider<Context> contextProvider) {
    return new PaymentMethodStoreFactory(paymentRepositoryProvider, sessionProvider, contextProvider);
  }
}
