/*
 * Builds a StatementDetailsViewModel for Dagger, then passes the new instance and a Context to
 * ContextInjector.injectContext before returning it. All three providers are kept as given and
 * read only inside get(), so every call draws fresh values and returns a new object.
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The ServiceConfig is passed after the payment API to
 * StatementDetailsViewModel.
 */
public final class PaymentMethodStoreFactory implements Factory<StatementDetailsViewModel> {
  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<Context> contextProvider;

  public PaymentMethodStoreFactory(Provider<PaymentApi> paymentApiProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<Context> contextProvider) {
    this.paymentApiProvider = paymentApiProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatementDetailsViewModel get() {
    // The context step follows construction because it works on the finished view model. Swapping
    // the two steps would leave it nothing to inject into.
    StatementDetailsViewModel instance = new StatementDetailsViewModel(paymentApiProvider.get(), serviceConfigProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Mirrors the constructor argument order and reads no provider.
   */
  public static PaymentMethodStoreFactory create(Provider<PaymentApi> paymentApiProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<Context> contextProvider) {
    return new PaymentMethodStoreFactory(paymentApiProvider, serviceConfigProvider, contextProvider);
  }
}
