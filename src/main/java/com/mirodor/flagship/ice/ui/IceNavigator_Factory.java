package com.mirodor.flagship.ice.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import app.checkout.shortcode.repository.ShortCodeRepository;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Builds a ShortCodeViewModel. Here the Context is both a constructor argument and injected
 * afterwards.
 */
public final class IceNavigator_Factory implements d.b.e_2<ShortCodeViewModel> {
  private final h.a.a<Context> contextProvider;

  private final h.a.a<ShortCodeRepository> navigationProvider;

  private final h.a.a<OmniscriptNavigator> serviceProvider;

  private final h.a.a<NAFFlowService> flowRepositoryProvider;

  public IceNavigator_Factory(
      h.a.a<Context> contextProvider,
      h.a.a<ShortCodeRepository> navigationProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<NAFFlowService> flowRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.navigationProvider = navigationProvider;
    this.serviceProvider = serviceProvider;
    this.flowRepositoryProvider = flowRepositoryProvider;
  }

  public static IceNavigator_Factory create(
      h.a.a<Context> contextProvider,
      h.a.a<ShortCodeRepository> navigationProvider,
      h.a.a<OmniscriptNavigator> serviceProvider,
      h.a.a<NAFFlowService> flowRepositoryProvider) {
    return new IceNavigator_Factory(
        contextProvider,
        navigationProvider,
        serviceProvider,
        flowRepositoryProvider);
  }

  @Override
  public ShortCodeViewModel get() {
    // Context comes first in this constructor, whereas the sibling factories put the flow service
    // first.
    ShortCodeViewModel instance =
        new ShortCodeViewModel(
            contextProvider.get(),
            navigationProvider.get(),
            serviceProvider.get(),
            flowRepositoryProvider.get());
    // This is a second contextProvider.get() call, so the constructor and the injection each
    // receive whatever the provider returns at that moment.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
