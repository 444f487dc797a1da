/*
 * Collects payment dependencies (a DropInHelper, PaymentTypeTextFactory, PaymentApi,
 * ActivityTokenSource and CartRepository) together with the flow service, navigator and account
 * repository, and turns them into a new PaymenErrorScreenViewModel on each get() call. The
 * constructor and create() only store the nine providers. get() resolves the eight constructor
 * providers in field order and reads the Context provider last, for ContextInjector. That one
 * order runs through the fields, the constructor, create() and get().
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;

import account.impl.AccountRepository;

import app.cart.OmniscriptNavigator;

import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;

import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.cart.CartRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

/**
 * Builds a PaymenErrorScreenViewModel from eight constructor dependencies, plus a Context that is
 * injected afterwards.
 */
public final class IceScreenPresenter_Factory implements dagger.internal.Factory<PaymenErrorScreenViewModel> {
  /**
   * Holds the NAFFlowService, the first constructor argument.
   */
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  private final javax.inject.Provider<DropInHelper> braintreeManagerProvider;

  /**
   * Supplies the PaymentTypeTextFactory, passed third.
   */
  private final javax.inject.Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider;

  /**
   * Holds an OmniscriptNavigator under a response-service name, passed fourth.
   */
  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  /**
   * Holds the PaymentApi despite its repository name, passed fifth.
   */
  private final javax.inject.Provider<PaymentApi> paymentRepositoryProvider;

  /**
   * Holds the ActivityTokenSource, passed sixth.
   */
  private final javax.inject.Provider<ActivityTokenSource> braintreeDataCollectorProvider;

  private final javax.inject.Provider<AccountRepository> accountRepositoryProvider;

  private final javax.inject.Provider<CartRepository> cartProductsRepositoryProvider;

  /**
   * Not a constructor dependency; its value goes only to ContextInjector after construction.
   */
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Each field is named after the PaymenErrorScreenViewModel constructor parameter it fills
   * (braintreeManagerProvider holds a DropInHelper, cartProductsRepositoryProvider a CartRepository).
   */
  public IceScreenPresenter_Factory(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<DropInHelper> braintreeManagerProvider,
      javax.inject.Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<PaymentApi> paymentRepositoryProvider,
      javax.inject.Provider<ActivityTokenSource> braintreeDataCollectorProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<CartRepository> cartProductsRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Only stores the providers; none is called here, so creating the factory constructs none of
    // the dependencies.
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.braintreeManagerProvider = braintreeManagerProvider;
    this.paymentMethodTransformerFactoryProvider = paymentMethodTransformerFactoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.braintreeDataCollectorProvider = braintreeDataCollectorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartProductsRepositoryProvider = cartProductsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point that mirrors the constructor. Because each Provider has a distinct type
   * argument, passing two of them in swapped positions fails to compile instead of mis-wiring the
   * view model.
   */
  public static IceScreenPresenter_Factory create(
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider,
      javax.inject.Provider<DropInHelper> braintreeManagerProvider,
      javax.inject.Provider<PaymentTypeTextFactory> paymentMethodTransformerFactoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<PaymentApi> paymentRepositoryProvider,
      javax.inject.Provider<ActivityTokenSource> braintreeDataCollectorProvider,
      javax.inject.Provider<AccountRepository> accountRepositoryProvider,
      javax.inject.Provider<CartRepository> cartProductsRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new IceScreenPresenter_Factory(
        flowRepositoryProvider,
        braintreeManagerProvider,
        paymentMethodTransformerFactoryProvider,
        flowResponseServiceProvider,
        paymentRepositoryProvider,
        braintreeDataCollectorProvider,
        accountRepositoryProvider,
        cartProductsRepositoryProvider,
        contextProvider);
  }

  @Override
  public PaymenErrorScreenViewModel get() {
    // If any of these eight get() calls throws, construction stops and the context provider is
    // never queried, since it is read afterwards.
    PaymenErrorScreenViewModel instance =
        new PaymenErrorScreenViewModel(
            flowRepositoryProvider.get(),
            braintreeManagerProvider.get(),
            paymentMethodTransformerFactoryProvider.get(),
            flowResponseServiceProvider.get(),
            paymentRepositoryProvider.get(),
            braintreeDataCollectorProvider.get(),
            accountRepositoryProvider.get(),
            cartProductsRepositoryProvider.get());
    // The context reaches the view model only after its constructor has returned, so constructor
    // code cannot depend on this injection.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
