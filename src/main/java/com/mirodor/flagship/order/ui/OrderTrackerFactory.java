/*
 * Builds an OrderViewModel for Dagger from an OrderRepository and a ServiceConfig, then passes it
 * with a Context to ContextInjector.injectContext. All three providers are stored untouched and
 * read only inside get(), so no instance is shared between calls.
 */
package com.mirodor.flagship.order.ui;

import android.content.Context;
import app.order.repository.OrderRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderTrackerFactory implements Factory<OrderViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<Context> contextProvider;

  public OrderTrackerFactory(Provider<OrderRepository> repositoryProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderViewModel get() {
    // The repository comes first and the ServiceConfig second in the constructor call. Each call
    // builds a new view model before the context step, which needs the finished object.
    OrderViewModel instance = new OrderViewModel(repositoryProvider.get(), serviceConfigProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static creator that keeps the constructor's argument order and reads no provider.
   */
  public static OrderTrackerFactory create(Provider<OrderRepository> repositoryProvider,
      Provider<ServiceConfig> serviceConfigProvider, Provider<Context> contextProvider) {
    return new OrderTrackerFactory(repositoryProvider, serviceConfigProvider, contextProvider);
  }
}
