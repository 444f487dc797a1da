/*
 * Produces ProspectiveViewModel instances for injection. The constructor and the static create
 * only store six providers, and all resolution waits until get(). There, five providers feed the
 * view model's constructor. The sixth supplies a Context that ContextInjector sets on the finished
 * object, so the returned view model already carries it.
 */
package com.mirodor.flagship.prospective.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.account.navigation.LandingActivityNavigator;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.u.providers.StringSource;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProspectiveViewFactory implements Factory<ProspectiveViewModel>{
  private final Provider<StringSource> stringSourceProvider;

  private final Provider<LandingActivityNavigator> landingActivityNavigatorProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SignOutManager> signOutManagerProvider;

  /**
   * Kept apart from the other five because its value is not a constructor argument; it is applied
   * to the view model after construction.
   */
  private final Provider<Context> contextProvider;

  public ProspectiveViewFactory(Provider<StringSource> stringSourceProvider,
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<SignOutManager> signOutManagerProvider,
      Provider<Context> contextProvider) {
    this.stringSourceProvider = stringSourceProvider;
    this.landingActivityNavigatorProvider = landingActivityNavigatorProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.signOutManagerProvider = signOutManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point that takes the same six providers in the same order as the constructor and
   * returns a new factory on each call.
   */
  public static ProspectiveViewFactory create(Provider<StringSource> stringSourceProvider,
      Provider<LandingActivityNavigator> landingActivityNavigatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<SignOutManager> signOutManagerProvider,
      Provider<Context> contextProvider) {
    return new ProspectiveViewFactory(stringSourceProvider, landingActivityNavigatorProvider, remoteConfigRepositoryProvider, accountRepositoryProvider, signOutManagerProvider, contextProvider);
  }

  @Override
  public ProspectiveViewModel get() {
    // Providers are resolved anew per call. The order follows the view model constructor's
    // parameters.
    ProspectiveViewModel instance = new ProspectiveViewModel(stringSourceProvider.get(), landingActivityNavigatorProvider.get(), remoteConfigRepositoryProvider.get(), accountRepositoryProvider.get(), signOutManagerProvider.get());
    // Runs after the constructor, so code inside the view model's constructor cannot see this
    // Context. Keep these two steps in this order.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
