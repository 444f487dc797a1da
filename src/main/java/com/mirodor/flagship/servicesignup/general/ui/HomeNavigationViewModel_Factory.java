/*
 * Dagger factory for HomeNavigationViewModel. It keeps a LandingActivityNavigator provider and a
 * Context provider and calls neither until get. Each get call constructs a new view model with the
 * navigator, then passes it and the Context to ContextInjector.injectContext, so the Context is
 * set only after the constructor has run.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.account.navigation.LandingActivityNavigator;

import com.mirodor.flagship.core.util.ContextInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeNavigationViewModel_Factory implements Factory<HomeNavigationViewModel> {
  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  private final Provider<Context> contextProvider;

  public HomeNavigationViewModel_Factory(Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<Context> contextProvider) {
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  public static HomeNavigationViewModel_Factory create(Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<Context> contextProvider) {
    return new HomeNavigationViewModel_Factory(landingActivityNavigatorProvider, contextProvider);
  }

  @Override
  public HomeNavigationViewModel get() {
    // No instance is cached here; each call yields a separate view model.
    HomeNavigationViewModel instance = new HomeNavigationViewModel(landingActivityNavigatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
