package com.mirodor.flagship.core.group.ui;

import android.content.Context;

import com.mirodor.flagship.core.group.factory.GroupClient;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.payment.ui.PaymentTypeTextFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupPaymentViewModelFactory implements Factory<GroupPaymentViewModel> {
  private final Provider<app.payment.service.PaymentApi> presenterProvider;

  private final Provider<app.payment.dropin.ActivityTokenSource> dataProvider;

  private final Provider<PaymentTypeTextFactory> routerProvider;

  private final Provider<app.payment.dropin.DropInHelper> adapterProvider;

  private final Provider<GroupClient> repositoryProvider;

  private final Provider<Context> contextProvider;

  public GroupPaymentViewModelFactory(Provider<app.payment.service.PaymentApi> presenterProvider,
      Provider<app.payment.dropin.ActivityTokenSource> dataProvider,
      Provider<PaymentTypeTextFactory> routerProvider,
      Provider<app.payment.dropin.DropInHelper> adapterProvider,
      Provider<GroupClient> repositoryProvider,
      Provider<Context> contextProvider) {
    this.presenterProvider = presenterProvider;
    this.dataProvider = dataProvider;
    this.routerProvider = routerProvider;
    this.adapterProvider = adapterProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupPaymentViewModel get() {
    // Arguments go in the view model constructor's parameter order. Swapping two providers of the
    // same type would still compile but wire the wrong objects.
    GroupPaymentViewModel instance = new GroupPaymentViewModel(presenterProvider.get(), dataProvider.get(), routerProvider.get(), adapterProvider.get(), repositoryProvider.get());
    // Context is set only after construction, so the view model's constructor cannot use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static GroupPaymentViewModelFactory create(Provider<app.payment.service.PaymentApi> presenterProvider,
      Provider<app.payment.dropin.ActivityTokenSource> dataProvider,
      Provider<PaymentTypeTextFactory> routerProvider, Provider<app.payment.dropin.DropInHelper> adapterProvider,
      Provider<GroupClient> repositoryProvider, Provider<Context> contextProvider) {
    return new GroupPaymentViewModelFactory(presenterProvider, dataProvider, routerProvider, adapterProvider, repositoryProvider, contextProvider);
  }
}
