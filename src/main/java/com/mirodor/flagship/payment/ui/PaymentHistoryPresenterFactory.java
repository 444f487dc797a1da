package com.mirodor.flagship.payment.ui;

import android.content.Context;
import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * sessionProvider supplies a RemoteConfigRepository here, not the ServiceConfig used by the
 * sibling payment factories.
 */
public final class PaymentHistoryPresenterFactory implements Factory<PaymentHistoryViewModel> {
  private final Provider<PaymentApi> paymentRepositoryProvider;

  private final Provider<RemoteConfigRepository> sessionProvider;

  private final Provider<Context> contextProvider;

  public PaymentHistoryPresenterFactory(Provider<PaymentApi> paymentRepositoryProvider,
      Provider<RemoteConfigRepository> sessionProvider, Provider<Context> contextProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentHistoryViewModel get() {
    // The payment API is passed first and remote config second, matching the
    // PaymentHistoryViewModel constructor.
    PaymentHistoryViewModel instance = new PaymentHistoryViewModel(paymentRepositoryProvider.get(), sessionProvider.get());
    // The context is set after construction, so the constructor cannot rely on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PaymentHistoryPresenterFactory create(
      Provider<PaymentApi> paymentRepositoryProvider,
      Provider<RemoteConfigRepository> sessionProvider, Provider<Context> contextProvider) {
    return new PaymentHistoryPresenterFactory(paymentRepositoryProvider, sessionProvider, contextProvider);
  }
}
