/*
 * Creates an OrderHistoryViewModel2 for Dagger from an OrderRepository. It then passes the result
 * with a Context to ContextInjector.injectContext before handing it back.
 */
package com.mirodor.flagship.order.ui;

import android.content.Context;
import app.order.repository.OrderRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderSummaryViewFactory implements Factory<OrderHistoryViewModel2> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public OrderSummaryViewFactory(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderHistoryViewModel2 get() {
    // Every get() reads the repository provider and constructs a separate view model. The context
    // provider is read only afterwards, for the injection step that needs the instance.
    OrderHistoryViewModel2 instance = new OrderHistoryViewModel2(repositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OrderSummaryViewFactory create(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new OrderSummaryViewFactory(repositoryProvider, contextProvider);
  }
}
