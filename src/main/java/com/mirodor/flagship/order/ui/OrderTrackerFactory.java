package com.mirodor.flagship.order.ui;

import android.content.Context;
import app.order.repository.OrderRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * sessionProvider supplies a ServiceConfig here, not a session, alongside the order repository.
 */
public final class OrderTrackerFactory implements Factory<OrderViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<ServiceConfig> sessionProvider;

  private final Provider<Context> contextProvider;

  public OrderTrackerFactory(Provider<OrderRepository> repositoryProvider,
      Provider<ServiceConfig> sessionProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderViewModel get() {
    // The repository comes first and the config second, matching the OrderViewModel constructor.
    // The context is injected only after construction, so the constructor cannot use it.
    OrderViewModel instance = new OrderViewModel(repositoryProvider.get(), sessionProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OrderTrackerFactory create(Provider<OrderRepository> repositoryProvider,
      Provider<ServiceConfig> sessionProvider, Provider<Context> contextProvider) {
    return new OrderTrackerFactory(repositoryProvider, sessionProvider, contextProvider);
  }
}
