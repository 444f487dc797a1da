package com.mirodor.flagship.core.ui;

import android.content.Context;

import app.payment.dropin.DropInHelper;

import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.util.ContextInjector;

import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() resolves three providers, builds a new ActivityViewModel, and then sets its Context.
 */
public final class PaymentViewFactory implements Factory<ActivityViewModel> {
  private final Provider<DropInHelper> navigatorProvider;

  private final Provider<PaymentTypeTextFactory> paymentRouterProvider;

  private final Provider<PaymentApi> resolverProvider;

  private final Provider<Context> contextProvider;

  public PaymentViewFactory(Provider<DropInHelper> navigatorProvider,
      Provider<PaymentTypeTextFactory> paymentRouterProvider, Provider<PaymentApi> resolverProvider,
      Provider<Context> contextProvider) {
    this.navigatorProvider = navigatorProvider;
    this.paymentRouterProvider = paymentRouterProvider;
    this.resolverProvider = resolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityViewModel get() {
    // The order is DropInHelper, PaymentTypeTextFactory, PaymentApi. The field names do not follow
    // these types, so match arguments by type when editing.
    ActivityViewModel instance = new ActivityViewModel(navigatorProvider.get(), paymentRouterProvider.get(), resolverProvider.get());
    // This comes after the constructor, so the constructor cannot use the Context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PaymentViewFactory create(Provider<DropInHelper> navigatorProvider,
      Provider<PaymentTypeTextFactory> paymentRouterProvider, Provider<PaymentApi> resolverProvider,
      Provider<Context> contextProvider) {
    return new PaymentViewFactory(navigatorProvider, paymentRouterProvider, resolverProvider, contextProvider);
  }
}
