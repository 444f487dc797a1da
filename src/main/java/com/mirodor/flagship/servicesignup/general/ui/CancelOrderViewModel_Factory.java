/*
 * Dagger factory for CancelOrderViewModel. On each get call it builds a new view model from the
 * NAFFlowService provider, then hands the instance and the Context provider's value to
 * ContextInjector.injectContext. The constructor and create only store the two providers, so
 * neither is called before get.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelOrderViewModel_Factory implements Factory<CancelOrderViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<Context> contextProvider;

  public CancelOrderViewModel_Factory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static CancelOrderViewModel_Factory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<Context> contextProvider) {
    return new CancelOrderViewModel_Factory(flowRepositoryProvider, contextProvider);
  }

  @Override
  public CancelOrderViewModel get() {
    CancelOrderViewModel instance = new CancelOrderViewModel(flowRepositoryProvider.get());
    // The Context is attached after construction, so the view model's constructor cannot use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
