/*
 * Assembles a ShippingAddressViewModel for Dagger from four providers: NAFFlowService,
 * OmniscriptNavigator, RemoteConfigRepository and AccountRepository. A fifth, Context provider is
 * used only afterwards. The constructor and create() just store the providers, so no dependency is
 * looked up until get() runs. Every get() builds a separate view model and passes it with a
 * Context to ContextInjector.
 */
package com.mirodor.flagship.shop.address;

import android.content.Context;

import account.impl.AccountRepository;
import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WishlistFactory implements Factory<ShippingAddressViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * All five providers are only kept here; calling get() on them is deferred to the factory's own
   * get().
   */
  public WishlistFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point equivalent to the constructor, with the same five providers in the same
   * order.
   */
  public static WishlistFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Context> contextProvider) {
    return new WishlistFactory(flowRepositoryProvider, omniscriptNavigatorProvider, remoteConfigRepositoryProvider, accountRepositoryProvider, contextProvider);
  }

  @Override
  public ShippingAddressViewModel get() {
    // The four values must be passed in the order ShippingAddressViewModel's constructor declares:
    // flow service, navigator, remote config, account repository. Swapping two of the same type
    // would still compile, but the types here all differ, so a mismatch fails to compile.
    ShippingAddressViewModel instance = new ShippingAddressViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get(), remoteConfigRepositoryProvider.get(), accountRepositoryProvider.get());
    // Runs on the already built instance, so the Context is supplied after construction and is not
    // a constructor argument.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
