/*
 * Builds DeviceGridwallViewModel objects for Dagger. Each get() resolves a NAFFlowService, an
 * OmniscriptNavigator and a SharedPreferences and passes them to the constructor in that order. It
 * then hands the new instance and a Context to ContextInjector. The providers are only read inside
 * get(), never at construction.
 */
package com.mirodor.flagship.shop.devicegridwall;

import android.content.Context;
import android.content.SharedPreferences;

import app.cart.OmniscriptNavigator;

import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TradeFactory implements Factory<DeviceGridwallViewModel> {
  private final Provider<NAFFlowService> flowRepositoryProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  /**
   * Supplies the SharedPreferences that becomes DeviceGridwallViewModel's third constructor
   * argument; unlike the Context, it is passed in directly rather than through ContextInjector.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public TradeFactory(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.flowRepositoryProvider = flowRepositoryProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Shortcut for the constructor, with the same four providers in the same order.
   */
  public static TradeFactory create(Provider<NAFFlowService> flowRepositoryProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    return new TradeFactory(flowRepositoryProvider, omniscriptNavigatorProvider, preferencesProvider, contextProvider);
  }

  @Override
  public DeviceGridwallViewModel get() {
    // Order here is flow service, navigator, preferences, matching the constructor; a new view
    // model is created on every call.
    DeviceGridwallViewModel instance = new DeviceGridwallViewModel(flowRepositoryProvider.get(), omniscriptNavigatorProvider.get(), preferencesProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
