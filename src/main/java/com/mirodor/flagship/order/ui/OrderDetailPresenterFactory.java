/*
 * Builds an OrderHistoryStubViewModel for Dagger from an OrderRepository. It then passes the new
 * instance together with a Context to ContextInjector.injectContext before returning it.
 */
package com.mirodor.flagship.order.ui;

import android.content.Context;
import app.order.repository.OrderRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderDetailPresenterFactory implements Factory<OrderHistoryStubViewModel> {
  private final Provider<OrderRepository> repositoryProvider;

  private final Provider<Context> contextProvider;

  public OrderDetailPresenterFactory(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderHistoryStubViewModel get() {
    // Both providers are read on every call, so each get() yields a distinct view model.
    // Construction has to come before the context step because that step needs the instance.
    OrderHistoryStubViewModel instance = new OrderHistoryStubViewModel(repositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static OrderDetailPresenterFactory create(Provider<OrderRepository> repositoryProvider,
      Provider<Context> contextProvider) {
    return new OrderDetailPresenterFactory(repositoryProvider, contextProvider);
  }
}
