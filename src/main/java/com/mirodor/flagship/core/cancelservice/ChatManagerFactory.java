/*
 * Builds a new CancelServiceViewModel on each get() from a cancel-service data source and a
 * ServiceConfig, then hands it a Context through ContextInjector before returning it. Each call
 * asks all three providers again, so nothing is cached here.
 */
package com.mirodor.flagship.core.cancelservice;

import android.content.Context;

import com.mirodor.flagship.core.cancelservice.repository.CancelServiceDataSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatManagerFactory implements Factory<CancelServiceViewModel> {
  private final Provider<CancelServiceDataSource> cancelServiceProvider;

  private final Provider<ServiceConfig> environmentRepositoryProvider;

  private final Provider<Context> contextProvider;

  public ChatManagerFactory(Provider<CancelServiceDataSource> cancelServiceProvider,
      Provider<ServiceConfig> environmentRepositoryProvider, Provider<Context> contextProvider) {
    this.cancelServiceProvider = cancelServiceProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CancelServiceViewModel get() {
    CancelServiceViewModel instance = new CancelServiceViewModel(cancelServiceProvider.get(), environmentRepositoryProvider.get());
    // The context is set only after construction, so the view model's constructor runs without it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static shortcut for the constructor that only stores the providers, so nothing is built until
   * get().
   */
  public static ChatManagerFactory create(
      Provider<CancelServiceDataSource> cancelServiceProvider,
      Provider<ServiceConfig> environmentRepositoryProvider, Provider<Context> contextProvider) {
    return new ChatManagerFactory(cancelServiceProvider, environmentRepositoryProvider, contextProvider);
  }
}
