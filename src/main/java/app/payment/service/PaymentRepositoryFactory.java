/*
 * Supplies PaymentRepository instances by combining three provided dependencies into a new
 * repository on every get() call. The unqualified name refers to
 * app.payment.service.PaymentRepository. The first provider yields a different type with the same
 * simple name, app.payment.api.PaymentRepository, and it is written fully qualified to tell the
 * two apart.
 */
package app.payment.service;

import account.impl.AccountRepository;

import com.mirodor.flagship.payment.model.PaymentAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final Provider<app.payment.api.PaymentRepository> paymentSourceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<PaymentAdapter> paymentAdapterProvider;

  public PaymentRepositoryFactory(Provider<app.payment.api.PaymentRepository> paymentSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<PaymentAdapter> paymentAdapterProvider) {
    this.paymentSourceProvider = paymentSourceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.paymentAdapterProvider = paymentAdapterProvider;
  }

  public static PaymentRepositoryFactory create(
      Provider<app.payment.api.PaymentRepository> paymentSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<PaymentAdapter> paymentAdapterProvider) {
    return new PaymentRepositoryFactory(paymentSourceProvider, accountRepositoryProvider, paymentAdapterProvider);
  }

   @Override
  public PaymentRepository get() {
    // The arguments go in the order payment source, account repository, adapter, and each provider
    // is called once per get().
    return new PaymentRepository(paymentSourceProvider.get(),accountRepositoryProvider.get(),paymentAdapterProvider.get());
   }
  }
