/*
 * Builds ActivationViewModel instances for a Dagger Factory. get() resolves the navigator, account
 * manager and biometric helper providers and passes them to the constructor. It then injects a
 * Context from the fourth provider through ContextInjector. The factory holds providers rather
 * than their values, so each get() call asks them again and returns a new view model.
 */
package com.mirodor.flagship.activation.ui;

import android.content.Context;
import account.impl.AccountManager2;
import app.account.navigation.LandingActivityNavigator;
import app.auth.activation.BiometricHelper;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation functor for {@link ActivationViewModel}.
 *
 */
public final class ActivationPresenterFactory implements Factory<ActivationViewModel> {
  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  private final Provider<AccountManager2> accountProvider;

  private final Provider<BiometricHelper> biometricHelperProvider;

  private final Provider<Context> contextProvider;

  public ActivationPresenterFactory(Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<AccountManager2> accountProvider, Provider<BiometricHelper> biometricHelperProvider,
      Provider<Context> contextProvider) {
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.accountProvider = accountProvider;
    this.biometricHelperProvider = biometricHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivationViewModel get() {
    // Java evaluates the arguments left to right, so the three providers are called in the order
    // navigator, account manager, biometric helper. If one throws, the providers after it are not
    // called and no instance is created.
    ActivationViewModel instance = new ActivationViewModel(landingActivityNavigatorProvider.get(), accountProvider.get(),
        biometricHelperProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static shortcut for the constructor, taking the same four providers in the same order.
   */
  public static ActivationPresenterFactory create(
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<AccountManager2> accountProvider, Provider<BiometricHelper> biometricHelperProvider,
      Provider<Context> contextProvider) {
    return new ActivationPresenterFactory(landingActivityNavigatorProvider, accountProvider, biometricHelperProvider, contextProvider);
  }
}
