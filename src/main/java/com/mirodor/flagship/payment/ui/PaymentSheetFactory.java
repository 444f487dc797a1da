package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Despite their names, viewModelProvider supplies a StatementBuilderFactory and
 * paymentRepositoryProvider supplies a PaymentApi.
 */
public final class PaymentSheetFactory implements Factory<StatementViewModel> {
  private final Provider<StatementBuilderFactory> viewModelProvider;

  private final Provider<ServiceConfig> sessionProvider;

  private final Provider<PaymentApi> paymentRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PaymentSheetFactory(Provider<StatementBuilderFactory> viewModelProvider,
      Provider<ServiceConfig> sessionProvider, Provider<PaymentApi> paymentRepositoryProvider,
      Provider<Context> contextProvider) {
    this.viewModelProvider = viewModelProvider;
    this.sessionProvider = sessionProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatementViewModel get() {
    // Argument order must match the StatementViewModel constructor: builder factory, service
    // config, payment API.
    StatementViewModel instance = new StatementViewModel(viewModelProvider.get(), sessionProvider.get(),
        paymentRepositoryProvider.get());
    // The context is set only after construction, so the StatementViewModel constructor cannot use
    // it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PaymentSheetFactory create(Provider<StatementBuilderFactory> viewModelProvider,
      Provider<ServiceConfig> sessionProvider, Provider<PaymentApi> paymentRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PaymentSheetFactory(viewModelProvider, sessionProvider, paymentRepositoryProvider,
        contextProvider);
  }
}
