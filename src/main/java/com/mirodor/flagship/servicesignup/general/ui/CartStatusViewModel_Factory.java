/*
 * Dagger factory for CartStatusViewModel that holds six providers. Five supply the view model's
 * constructor arguments, and the Context provider is used only for the step after construction.
 * Creating the factory, through the constructor or the static create method, stores the providers
 * and calls none of them. Each get call takes one value from each constructor provider, builds a
 * new view model, and then passes it to ContextInjector.injectContext with the Context before
 * returning it. The factory itself caches nothing, so repeated get calls give distinct view model
 * instances.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;

import c.r.h.s.compat.factory.ConfigContract;
import c.r.h.s.compat.factory.PurchaseTypeProvider;

import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartStatusViewModel_Factory implements Factory<CartStatusViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ConfigContract> configContractProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<PurchaseTypeProvider> purchaseTypeProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only assigns fields, so a provider that would fail is not noticed until get first calls it.
   */
  public CartStatusViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<ConfigContract> configContractProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<PurchaseTypeProvider> purchaseTypeProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.configContractProvider = configContractProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.purchaseTypeProvider = purchaseTypeProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Mirrors the constructor argument for argument, so the two ways of building the factory give
   * the same result.
   */
  public static CartStatusViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<ConfigContract> configContractProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<PurchaseTypeProvider> purchaseTypeProvider, Provider<OmniscriptNavigator> omniscriptNavigatorProvider,
      Provider<Context> contextProvider) {
    return new CartStatusViewModel_Factory(cartRepositoryProvider, configContractProvider, remoteConfigRepositoryProvider, purchaseTypeProvider, omniscriptNavigatorProvider, contextProvider);
  }

  /**
   * Each call resolves all six providers again; whether they return shared objects depends on
   * their bindings.
   */
  @Override
  public CartStatusViewModel get() {
    // Order follows the view model's constructor. All five types are distinct, so a swap will not
    // compile.
    CartStatusViewModel instance = new CartStatusViewModel(cartRepositoryProvider.get(), configContractProvider.get(), remoteConfigRepositoryProvider.get(), purchaseTypeProvider.get(), omniscriptNavigatorProvider.get());
    // Must follow construction because it needs the finished instance, which is why the Context is
    // not available inside the view model's constructor.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
