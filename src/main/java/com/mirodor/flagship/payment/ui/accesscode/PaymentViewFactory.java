/*
 * Builds a CashPaymentViewModel from three providers and then sets a Context on it through
 * ContextInjector before returning it. The factory stores only providers and never the objects
 * they produce. Each get() asks every provider again and returns a distinct view model.
 */
package com.mirodor.flagship.payment.ui.accesscode;

import android.content.Context;

import app.payment.service.PaymentLocationsApi;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import java.text.NumberFormat;

import javax.inject.Provider;

public final class PaymentViewFactory implements Factory<CashPaymentViewModel>{
  private final Provider<PaymentLocationsApi> paymentLocationsApiProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  private final Provider<Context> contextProvider;

  public PaymentViewFactory(Provider<PaymentLocationsApi> paymentLocationsApiProvider,
      Provider<ServiceConfig> serviceConfigProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<Context> contextProvider) {
    this.paymentLocationsApiProvider = paymentLocationsApiProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.numberFormatProvider = numberFormatProvider;
    this.contextProvider = contextProvider;
  }

  public static PaymentViewFactory create(Provider<PaymentLocationsApi> paymentLocationsApiProvider,
      Provider<ServiceConfig> serviceConfigProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<Context> contextProvider) {
    return new PaymentViewFactory(paymentLocationsApiProvider, serviceConfigProvider, numberFormatProvider, contextProvider);
  }

  @Override
  public CashPaymentViewModel get() {
    // Arguments are positional: locations API, then config, then number format. Any reordering of
    // the view model's constructor parameters needs the same change here.
    CashPaymentViewModel instance = new CashPaymentViewModel(paymentLocationsApiProvider.get(), serviceConfigProvider.get(), numberFormatProvider.get());
    // The Context is set only after construction, so the view model's constructor runs without it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
