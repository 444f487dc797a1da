/*
 * Supplies a PaymentTypeTextFactory built from the Application. The Application provider is read
 * anew on each get(), which returns a new object every time.
 */
package com.mirodor.flagship.payment.ui;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentSessionHelperFactory implements Factory<PaymentTypeTextFactory> {
  private final Provider<Application> applicationProvider;

  public PaymentSessionHelperFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PaymentTypeTextFactory get() {
    return new PaymentTypeTextFactory(applicationProvider.get());
  }

  /**
   * Static creator that only wraps the provider.
   */
  public static PaymentSessionHelperFactory create(Provider<Application> applicationProvider) {
    return new PaymentSessionHelperFactory(applicationProvider);
  }
}
