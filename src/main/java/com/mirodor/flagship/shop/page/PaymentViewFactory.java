/*
 * Creates the PaymentViewModel for this package. Five service providers feed its constructor in a
 * fixed order: flow service, drop-in helper, payment type text factory, navigator and payment API.
 * A sixth, the Context provider, is used only afterwards, when ContextInjector receives the
 * finished instance. Every get builds a separate view model.
 */
package com.mirodor.flagship.shop.page;

import android.content.Context;

import app.payment.dropin.DropInHelper;
import app.cart.OmniscriptNavigator;
import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewFactory implements Factory<PaymentViewModel> {
  /**
   * Each field keeps a provider rather than a value, so dependencies are looked up anew on every
   * get call.
   */
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<DropInHelper> dropInHelper;

  private final Provider<PaymentTypeTextFactory> paymentTypeTextFactory;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<PaymentApi> paymentApi;

  private final Provider<Context> context;

  public PaymentViewFactory(Provider<NAFFlowService> flowRepository, Provider<DropInHelper> dropInHelper,
      Provider<PaymentTypeTextFactory> paymentTypeTextFactory, Provider<OmniscriptNavigator> omniscriptNavigator,
      Provider<PaymentApi> paymentApi, Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.dropInHelper = dropInHelper;
    this.paymentTypeTextFactory = paymentTypeTextFactory;
    this.omniscriptNavigator = omniscriptNavigator;
    this.paymentApi = paymentApi;
    this.context = context;
  }

  public static PaymentViewFactory create(Provider<NAFFlowService> flowRepository,
      Provider<DropInHelper> dropInHelper, Provider<PaymentTypeTextFactory> paymentTypeTextFactory,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<PaymentApi> paymentApi, Provider<Context> context) {
    return new PaymentViewFactory(flowRepository, dropInHelper, paymentTypeTextFactory, omniscriptNavigator, paymentApi, context);
  }

  @Override
  public PaymentViewModel get() {
    // The argument order must match the PaymentViewModel constructor in this package. The
    // PaymentViewModel built in the paymentflow package takes an extra ActivityTokenSource, so the
    // two factories are not interchangeable.
    PaymentViewModel instance = new PaymentViewModel(flowRepository.get(), dropInHelper.get(), paymentTypeTextFactory.get(), omniscriptNavigator.get(), paymentApi.get());
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
