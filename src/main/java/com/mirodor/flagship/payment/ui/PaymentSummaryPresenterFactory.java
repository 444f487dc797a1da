/*
 * Builds a PaymentSummaryPresenter for Dagger, then passes the new presenter and a Context to
 * ContextInjector.injectContext before returning it. The three providers are kept as given and
 * read only inside get(), so every call constructs a distinct presenter.
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;

import java.text.NumberFormat;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The ServiceConfig is used with a NumberFormat to build the
 * presenter.
 */
public final class PaymentSummaryPresenterFactory implements Factory<PaymentSummaryPresenter> {
  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  private final Provider<Context> contextProvider;

  public PaymentSummaryPresenterFactory(Provider<ServiceConfig> serviceConfigProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<Context> contextProvider) {
    this.serviceConfigProvider = serviceConfigProvider;
    this.numberFormatProvider = numberFormatProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentSummaryPresenter get() {
    // The ServiceConfig is read first and the NumberFormat second for the constructor. The context
    // step comes afterwards because it needs the constructed presenter.
    PaymentSummaryPresenter instance = new PaymentSummaryPresenter(serviceConfigProvider.get(), numberFormatProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static creator that keeps the constructor's argument order and reads no provider.
   */
  public static PaymentSummaryPresenterFactory create(Provider<ServiceConfig> serviceConfigProvider,
      Provider<NumberFormat> numberFormatProvider, Provider<Context> contextProvider) {
    return new PaymentSummaryPresenterFactory(serviceConfigProvider, numberFormatProvider, contextProvider);
  }
}
