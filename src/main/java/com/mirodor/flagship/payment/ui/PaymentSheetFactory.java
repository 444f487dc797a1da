/*
 * Builds a StatementViewModel for Dagger from a StatementBuilderFactory, a ServiceConfig and a
 * PaymentApi. It then passes the new instance and a Context to ContextInjector.injectContext
 * before returning it. The four providers are stored as given and read only inside get(), so each
 * call produces its own view model.
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentSheetFactory implements Factory<StatementViewModel> {
  private final Provider<StatementBuilderFactory> statementBuilderFactoryProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<Context> contextProvider;

  public PaymentSheetFactory(Provider<StatementBuilderFactory> statementBuilderFactoryProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<PaymentApi> paymentApiProvider,
      Provider<Context> contextProvider) {
    this.statementBuilderFactoryProvider = statementBuilderFactoryProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatementViewModel get() {
    // Arguments go in builder-factory, ServiceConfig, payment-API order, which differs from the
    // order used by the statement-details factory. The context provider is read last, after the
    // instance exists, because injection needs it.
    StatementViewModel instance = new StatementViewModel(statementBuilderFactoryProvider.get(), serviceConfigProvider.get(),
        paymentApiProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Takes the same four providers, in the same order, as the constructor, and reads none of them.
   */
  public static PaymentSheetFactory create(Provider<StatementBuilderFactory> statementBuilderFactoryProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<PaymentApi> paymentApiProvider,
      Provider<Context> contextProvider) {
    return new PaymentSheetFactory(statementBuilderFactoryProvider, serviceConfigProvider, paymentApiProvider,
        contextProvider);
  }
}
