/*
 * Creates a StatementBuilderFactory for Dagger from the Application and a NumberFormat.
 */
package com.mirodor.flagship.payment.ui;

import android.app.Application;

import java.text.NumberFormat;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentFormatterFactory implements Factory<StatementBuilderFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<NumberFormat> numberFormatProvider;

  public PaymentFormatterFactory(Provider<Application> applicationProvider,
      Provider<NumberFormat> numberFormatProvider) {
    this.applicationProvider = applicationProvider;
    this.numberFormatProvider = numberFormatProvider;
  }

  @Override
  public StatementBuilderFactory get() {
    // Each get() reads both providers and returns a new StatementBuilderFactory. No further setup
    // runs after construction.
    return new StatementBuilderFactory(applicationProvider.get(), numberFormatProvider.get());
  }

  /**
   * Only stores the providers; nothing is read until get() is called.
   */
  public static PaymentFormatterFactory create(Provider<Application> applicationProvider,
      Provider<NumberFormat> numberFormatProvider) {
    return new PaymentFormatterFactory(applicationProvider, numberFormatProvider);
  }
}
