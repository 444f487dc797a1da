/*
 * Builds a PaymentHistoryViewModel for Dagger from a PaymentApi and the remote-config repository.
 * It then passes the new instance and a Context to ContextInjector.injectContext before returning
 * it. The providers are stored as given and read only inside get().
 */
package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentHistoryPresenterFactory implements Factory<PaymentHistoryViewModel> {
  private final Provider<PaymentApi> paymentApiProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PaymentHistoryPresenterFactory(Provider<PaymentApi> paymentApiProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider) {
    this.paymentApiProvider = paymentApiProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentHistoryViewModel get() {
    // The payment API comes first and remote config second in the constructor call. Each call
    // yields a distinct view model, and the context step follows because it works on the built
    // instance.
    PaymentHistoryViewModel instance = new PaymentHistoryViewModel(paymentApiProvider.get(), remoteConfigRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static creator that mirrors the constructor's argument order and reads no provider.
   */
  public static PaymentHistoryPresenterFactory create(
      Provider<PaymentApi> paymentApiProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider) {
    return new PaymentHistoryPresenterFactory(paymentApiProvider, remoteConfigRepositoryProvider, contextProvider);
  }
}
