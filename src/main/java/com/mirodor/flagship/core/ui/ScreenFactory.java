/*
 * Dagger factory for AppListViewModel. Each get() queries four providers left to right and
 * constructs a new view model from a StringSource, RemoteConfigRepository, NAFFlowService and
 * OmniscriptNavigator. It then queries the Context provider and passes the view model and Context
 * to ContextInjector.injectContext.
 */
package com.mirodor.flagship.core.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import com.mirodor.flagship.core.u.providers.StringSource;

import com.mirodor.flagship.core.util.ContextInjector;

import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenFactory implements Factory<AppListViewModel> {
  /**
   * Supplies the StringSource given first to the view model; that interface yields its String as
   * an RxJava Single.
   */
  private final Provider<StringSource> omniscriptRepositoryProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> flowResponseServiceProvider;

  private final Provider<Context> contextProvider;

  public ScreenFactory(Provider<StringSource> omniscriptRepositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> flowResponseServiceProvider, Provider<Context> contextProvider) {
    this.omniscriptRepositoryProvider = omniscriptRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.flowResponseServiceProvider = flowResponseServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppListViewModel get() {
    // If any provider throws, the ones after it in the argument list are not called and get()
    // fails before the Context step.
    AppListViewModel instance = new AppListViewModel(omniscriptRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), flowRepositoryProvider.get(), flowResponseServiceProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same five providers in the same order.
   */
  public static ScreenFactory create(Provider<StringSource> omniscriptRepositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> flowResponseServiceProvider, Provider<Context> contextProvider) {
    return new ScreenFactory(omniscriptRepositoryProvider, remoteConfigRepositoryProvider, flowRepositoryProvider, flowResponseServiceProvider, contextProvider);
  }
}
