/*
 * Dagger factory that builds a ShortCodeViewModel from four providers, passed to its constructor
 * in this order: a Context, a ShortCodeRepository, an OmniscriptNavigator and an NAFFlowService.
 * After construction, get() also passes the instance and a Context to ContextInjector, and every
 * call returns a new view model.
 */
package com.mirodor.flagship.ice.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import app.checkout.shortcode.repository.ShortCodeRepository;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class IceNavigator_Factory implements dagger.internal.Factory<ShortCodeViewModel> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ShortCodeRepository> shortCodeRepositoryProvider;

  /**
   * Holds the OmniscriptNavigator under a response-service name; it is the third constructor
   * argument.
   */
  private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;

  /**
   * Holds the NAFFlowService, the fourth constructor argument.
   */
  private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;

  public IceNavigator_Factory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ShortCodeRepository> shortCodeRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.shortCodeRepositoryProvider = shortCodeRepositoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.flowRepositoryProvider = flowRepositoryProvider;
  }

  public static IceNavigator_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ShortCodeRepository> shortCodeRepositoryProvider,
      javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider,
      javax.inject.Provider<NAFFlowService> flowRepositoryProvider) {
    return new IceNavigator_Factory(
        contextProvider,
        shortCodeRepositoryProvider,
        flowResponseServiceProvider,
        flowRepositoryProvider);
  }

  @Override
  public ShortCodeViewModel get() {
    ShortCodeViewModel instance =
        new ShortCodeViewModel(
            contextProvider.get(),
            shortCodeRepositoryProvider.get(),
            flowResponseServiceProvider.get(),
            flowRepositoryProvider.get());
    // The Context is read twice, through separate contextProvider.get() calls: once as the first
    // constructor argument and again here. An unscoped provider may therefore hand over two
    // different objects.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
