/*
 * Dagger factory for ActivityViewModel. Each get() queries three providers in constructor-argument
 * order and builds a new view model. Only then does it query the Context provider and pass both to
 * ContextInjector.injectContext. An exception from any provider propagates out of get() and stops
 * the later ones.
 */
package com.mirodor.flagship.core.ui;

import android.content.Context;

import app.payment.dropin.DropInHelper;

import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.util.ContextInjector;

import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewFactory implements Factory<ActivityViewModel> {
  /**
   * Supplies the DropInHelper that becomes the view model's first constructor argument.
   */
  private final Provider<DropInHelper> braintreeManagerProvider;

  private final Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider;

  private final Provider<PaymentApi> paymentRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PaymentViewFactory(Provider<DropInHelper> braintreeManagerProvider,
      Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider, Provider<PaymentApi> paymentRepositoryProvider,
      Provider<Context> contextProvider) {
    this.braintreeManagerProvider = braintreeManagerProvider;
    this.paymentMethodTransformerFactoryProvider = paymentMethodTransformerFactoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityViewModel get() {
    // The order is DropInHelper, PaymentTypeTextFactory, PaymentApi.
    ActivityViewModel instance = new ActivityViewModel(braintreeManagerProvider.get(), paymentMethodTransformerFactoryProvider.get(), paymentRepositoryProvider.get());
    // Runs after the constructor returns, so the view model's constructor cannot use the Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same four providers in the same order.
   */
  public static PaymentViewFactory create(Provider<DropInHelper> braintreeManagerProvider,
      Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider, Provider<PaymentApi> paymentRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PaymentViewFactory(braintreeManagerProvider, paymentMethodTransformerFactoryProvider, paymentRepositoryProvider, contextProvider);
  }
}
