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

/**
 * Builds a new PaymentViewModel per get() from six providers. The context provider is kept apart
 * because it is not a constructor argument.
 */
public final class PaymentViewFactory implements Factory<PaymentViewModel> {
  private final Provider<NAFFlowService> repository;

  private final Provider<DropInHelper> paymentService;

  private final Provider<PaymentTypeTextFactory> paymentUi;

  private final Provider<OmniscriptNavigator> shopService;

  private final Provider<PaymentApi> dataSource;

  private final Provider<Context> context;

  public PaymentViewFactory(Provider<NAFFlowService> repository, Provider<DropInHelper> paymentService,
      Provider<PaymentTypeTextFactory> paymentUi, Provider<OmniscriptNavigator> shopService,
      Provider<PaymentApi> dataSource, Provider<Context> context) {
    this.repository = repository;
    this.paymentService = paymentService;
    this.paymentUi = paymentUi;
    this.shopService = shopService;
    this.dataSource = dataSource;
    this.context = context;
  }

  public static PaymentViewFactory create(Provider<NAFFlowService> repository,
      Provider<DropInHelper> paymentService, Provider<PaymentTypeTextFactory> paymentUi,
      Provider<OmniscriptNavigator> shopService, Provider<PaymentApi> dataSource, Provider<Context> context) {
    return new PaymentViewFactory(repository, paymentService, paymentUi, shopService, dataSource, context);
  }

  @Override
  public PaymentViewModel get() {
    // Arguments follow constructor order: flow service, drop-in helper, text factory, navigator,
    // payment API. Each provider is read once per call.
    PaymentViewModel instance = new PaymentViewModel(repository.get(), paymentService.get(), paymentUi.get(), shopService.get(), dataSource.get());
    // Context is applied last, after construction.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
