/*
 * Builds the paymentflow PaymentViewModel, which needs six services: flow service, drop-in helper,
 * activity token source, payment type text factory, navigator and payment API. The factory holds a
 * provider for each, plus one for Context. get resolves the six in that order and constructs the
 * view model, then gives it and the Context to ContextInjector.
 */
package com.mirodor.flagship.shop.paymentflow;

import android.content.Context;

import app.payment.dropin.ActivityTokenSource;
import app.payment.dropin.DropInHelper;
import app.cart.OmniscriptNavigator;
import app.payment.service.PaymentApi;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardFactory implements Factory<PaymentViewModel> {
  private final Provider<NAFFlowService> flowRepository;

  private final Provider<DropInHelper> dropInHelper;

  /**
   * This is the one dependency this factory adds over the page package's PaymentViewFactory. It is
   * passed third, between the drop-in helper and the text factory.
   */
  private final Provider<ActivityTokenSource> activityTokenSource;

  private final Provider<PaymentTypeTextFactory> paymentTypeTextFactory;

  private final Provider<OmniscriptNavigator> omniscriptNavigator;

  private final Provider<PaymentApi> paymentApi;

  private final Provider<Context> context;

  public CardFactory(Provider<NAFFlowService> flowRepository, Provider<DropInHelper> dropInHelper,
      Provider<ActivityTokenSource> activityTokenSource,
      Provider<PaymentTypeTextFactory> paymentTypeTextFactory,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<PaymentApi> paymentApi,
      Provider<Context> context) {
    this.flowRepository = flowRepository;
    this.dropInHelper = dropInHelper;
    this.activityTokenSource = activityTokenSource;
    this.paymentTypeTextFactory = paymentTypeTextFactory;
    this.omniscriptNavigator = omniscriptNavigator;
    this.paymentApi = paymentApi;
    this.context = context;
  }

  public static CardFactory create(Provider<NAFFlowService> flowRepository,
      Provider<DropInHelper> dropInHelper, Provider<ActivityTokenSource> activityTokenSource,
      Provider<PaymentTypeTextFactory> paymentTypeTextFactory,
      Provider<OmniscriptNavigator> omniscriptNavigator, Provider<PaymentApi> paymentApi,
      Provider<Context> context) {
    return new CardFactory(flowRepository, dropInHelper, activityTokenSource, paymentTypeTextFactory, omniscriptNavigator, paymentApi, context);
  }

  @Override
  public PaymentViewModel get() {
    PaymentViewModel instance = new PaymentViewModel(flowRepository.get(), dropInHelper.get(), activityTokenSource.get(), paymentTypeTextFactory.get(), omniscriptNavigator.get(), paymentApi.get());
    // Injection follows construction because ContextInjector needs the instance. The Context
    // provider is first queried here, after all six service providers.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
