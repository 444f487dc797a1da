/*
 * Dagger factory that constructs an OrderHistoryViewModel from an OrderRepository. It then passes
 * the fresh instance and a Context to ContextInjector.injectContext.
 */
package com.mirodor.flagship.order.ui;

import android.content.Context;
import app.order.repository.OrderRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<OrderHistoryViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public OrderPresenterFactory(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderHistoryViewModel get() {
    // A new OrderHistoryViewModel is made per call, since the repository provider is read inside
    // get(). The context is applied only after construction because the injector takes the built
    // object.
    OrderHistoryViewModel instance = new OrderHistoryViewModel(repositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OrderPresenterFactory create(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new OrderPresenterFactory(repositoryProvider, contextProvider);
  }
}
