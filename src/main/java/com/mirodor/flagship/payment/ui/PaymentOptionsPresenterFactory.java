/*
 * Builds a RemovePaymentMethodViewModel for Dagger from a PaymentApi and an AccountRepository. It
 * then passes the new instance and a Context to ContextInjector.injectContext before returning it.
 * The providers are stored untouched and read only inside get().
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;
import account.impl.AccountRepository;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentOptionsPresenterFactory implements Factory<RemovePaymentMethodViewModel> {
  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PaymentOptionsPresenterFactory(Provider<PaymentApi> paymentApiProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    this.paymentApiProvider = paymentApiProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemovePaymentMethodViewModel get() {
    // The payment API goes first and the account repository second. Each call yields a separate
    // view model, and the context step runs only once the object exists.
    RemovePaymentMethodViewModel instance = new RemovePaymentMethodViewModel(paymentApiProvider.get(), accountRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static creator that only wraps the three providers.
   */
  public static PaymentOptionsPresenterFactory create(
      Provider<PaymentApi> paymentApiProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    return new PaymentOptionsPresenterFactory(paymentApiProvider, accountRepositoryProvider, contextProvider);
  }
}
