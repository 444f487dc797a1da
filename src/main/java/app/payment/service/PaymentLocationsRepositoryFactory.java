package app.payment.service;

import app.payment.api.PaymentService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CashPaymentRepository on every get(). The PaymentService provider is read only
 * then, never at construction.
 */
public final class PaymentLocationsRepositoryFactory implements Factory<CashPaymentRepository> {
  private final Provider<PaymentService> locationsSourceProvider;

  public PaymentLocationsRepositoryFactory(Provider<PaymentService> locationsSourceProvider) {
    this.locationsSourceProvider = locationsSourceProvider;
  }

  public static PaymentLocationsRepositoryFactory create(
      Provider<PaymentService> locationsSourceProvider) {
    return new PaymentLocationsRepositoryFactory(locationsSourceProvider);
  }

  @Override
  public CashPaymentRepository get() {
    return new CashPaymentRepository(locationsSourceProvider.get());
  }
}
