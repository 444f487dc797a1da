package com.mirodor.flagship.shop.address;

import android.content.Context;

import account.impl.AccountRepository;
import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new ShippingAddressViewModel on each get(). Each call pulls exactly one value from all
 * five providers, including the context.
 */
public final class WishlistFactory implements Factory<ShippingAddressViewModel> {
  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<OmniscriptNavigator> productProvider;

  private final Provider<RemoteConfigRepository> sessionProvider;

  private final Provider<AccountRepository> configProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers are only stored here; none is resolved until get() runs.
   */
  public WishlistFactory(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> productProvider, Provider<RemoteConfigRepository> sessionProvider,
      Provider<AccountRepository> configProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.productProvider = productProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  public static WishlistFactory create(Provider<NAFFlowService> repositoryProvider,
      Provider<OmniscriptNavigator> productProvider, Provider<RemoteConfigRepository> sessionProvider,
      Provider<AccountRepository> configProvider, Provider<Context> contextProvider) {
    return new WishlistFactory(repositoryProvider, productProvider, sessionProvider, configProvider, contextProvider);
  }

  @Override
  public ShippingAddressViewModel get() {
    // The order is positional and must match the constructor: flow service, navigator, remote
    // config, account repository.
    ShippingAddressViewModel instance = new ShippingAddressViewModel(repositoryProvider.get(), productProvider.get(), sessionProvider.get(), configProvider.get());
    // The context is injected last, after the constructor has finished, so the constructor must
    // not rely on it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
