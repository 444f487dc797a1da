/*
 * Dagger factory that constructs a PaymentViewModel from a PaymentApi. It then passes the new
 * instance and a Context to ContextInjector.injectContext before returning it.
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentMethodPresenterFactory implements Factory<PaymentViewModel> {
  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<Context> contextProvider;

  public PaymentMethodPresenterFactory(Provider<PaymentApi> paymentApiProvider,
      Provider<Context> contextProvider) {
    this.paymentApiProvider = paymentApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentViewModel get() {
    // The API provider is read on every call, so each get() builds a separate view model. The
    // context is applied only after construction, since the injector needs the instance.
    PaymentViewModel instance = new PaymentViewModel(paymentApiProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PaymentMethodPresenterFactory create(
      Provider<PaymentApi> paymentApiProvider, Provider<Context> contextProvider) {
    return new PaymentMethodPresenterFactory(paymentApiProvider, contextProvider);
  }
}
