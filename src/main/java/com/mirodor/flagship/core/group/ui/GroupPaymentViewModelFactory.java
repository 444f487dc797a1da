/*
 * Builds a GroupPaymentViewModel from five constructor dependencies plus a Context. Each get()
 * asks every provider for a value, so a provider that is not scoped hands each new view model its
 * own objects. The payment API, token source, payment type text factory, drop-in helper and group
 * client go into the constructor. The Context is injected afterwards through ContextInjector.
 */
package com.mirodor.flagship.core.group.ui;

import android.content.Context;

import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupPaymentViewModelFactory implements Factory<GroupPaymentViewModel> {
  private final Provider<app.payment.service.PaymentApi> paymentRepositoryProvider;

  private final Provider<app.payment.dropin.ActivityTokenSource> braintreeDataCollectorProvider;

  private final Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider;

  private final Provider<app.payment.dropin.DropInHelper> braintreeManagerProvider;

  private final Provider<GroupClient> groupRepositoryProvider;

  private final Provider<Context> contextProvider;

  public GroupPaymentViewModelFactory(Provider<app.payment.service.PaymentApi> paymentRepositoryProvider,
      Provider<app.payment.dropin.ActivityTokenSource> braintreeDataCollectorProvider,
      Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider,
      Provider<app.payment.dropin.DropInHelper> braintreeManagerProvider,
      Provider<GroupClient> groupRepositoryProvider,
      Provider<Context> contextProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.braintreeDataCollectorProvider = braintreeDataCollectorProvider;
    this.paymentMethodTransformerFactoryProvider = paymentMethodTransformerFactoryProvider;
    this.braintreeManagerProvider = braintreeManagerProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupPaymentViewModel get() {
    // Argument order must match the constructor's parameter order; several dependency types
    // differ, so a swap would not compile for those, but it matters when editing the signature.
    GroupPaymentViewModel instance = new GroupPaymentViewModel(paymentRepositoryProvider.get(), braintreeDataCollectorProvider.get(), paymentMethodTransformerFactoryProvider.get(), braintreeManagerProvider.get(), groupRepositoryProvider.get());
    // Runs after construction because the injector needs the finished instance; the context
    // provider is resolved only here.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Returns a new factory each call, storing all six providers without resolving any of them until
   * get().
   */
  public static GroupPaymentViewModelFactory create(Provider<app.payment.service.PaymentApi> paymentRepositoryProvider,
      Provider<app.payment.dropin.ActivityTokenSource> braintreeDataCollectorProvider,
      Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider, Provider<app.payment.dropin.DropInHelper> braintreeManagerProvider,
      Provider<GroupClient> groupRepositoryProvider, Provider<Context> contextProvider) {
    return new GroupPaymentViewModelFactory(paymentRepositoryProvider, braintreeDataCollectorProvider, paymentMethodTransformerFactoryProvider, braintreeManagerProvider, groupRepositoryProvider, contextProvider);
  }
}
