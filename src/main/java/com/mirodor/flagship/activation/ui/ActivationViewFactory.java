/*
 * Creates a LandingScreenViewModel on each get() call. The navigator provider supplies the only
 * constructor argument. The new object and the Context provider's value are then passed to
 * ContextInjector. No instance is kept, so repeated calls return distinct view models.
 */
package com.mirodor.flagship.activation.ui;

import android.content.Context;
import app.account.navigation.LandingActivityNavigator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link LandingScreenViewModel}.
 *
 */
public final class ActivationViewFactory implements Factory<LandingScreenViewModel> {
  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  private final Provider<Context> contextProvider;

  public ActivationViewFactory(Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<Context> contextProvider) {
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LandingScreenViewModel get() {
    LandingScreenViewModel instance = new LandingScreenViewModel(landingActivityNavigatorProvider.get());
    // Runs only after the constructor returns, so the view model has no injected Context while it
    // is being built.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static ActivationViewFactory create(
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<Context> contextProvider) {
    return new ActivationViewFactory(landingActivityNavigatorProvider, contextProvider);
  }
}
