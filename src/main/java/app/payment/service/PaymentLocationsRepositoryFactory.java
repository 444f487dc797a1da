/*
 * Dagger factory that builds a new CashPaymentRepository on each get() call from the
 * PaymentService its provider supplies at that moment. The constructor and the static create()
 * only store the provider, so the service is resolved lazily.
 */
package app.payment.service;

import app.payment.api.PaymentService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentLocationsRepositoryFactory implements Factory<CashPaymentRepository> {
  private final Provider<PaymentService> paymentServiceProvider;

  public PaymentLocationsRepositoryFactory(Provider<PaymentService> paymentServiceProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
  }

  public static PaymentLocationsRepositoryFactory create(
      Provider<PaymentService> paymentServiceProvider) {
    return new PaymentLocationsRepositoryFactory(paymentServiceProvider);
  }

  @Override
  public CashPaymentRepository get() {
    return new CashPaymentRepository(paymentServiceProvider.get());
  }
}
