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

/**
 * Builds a new ProspectiveViewModel on every get(). Six providers are held, but only five reach
 * the constructor; context arrives afterwards.
 */
public final class ProspectiveViewFactory implements Factory<ProspectiveViewModel>{
  private final Provider<StringSource> dataSourceProvider;

  private final Provider<LandingActivityNavigator> apiProvider;

  private final Provider<RemoteConfigRepository> preferencesProvider;

  private final Provider<AccountRepository> analyticsProvider;

  private final Provider<SignOutManager> sessionProvider;

  private final Provider<Context> contextProvider;

  public ProspectiveViewFactory(Provider<StringSource> dataSourceProvider,
      Provider<LandingActivityNavigator> apiProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<AccountRepository> analyticsProvider, Provider<SignOutManager> sessionProvider,
      Provider<Context> contextProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor. Parameter order must match the constructor's, because the two
   * are passed through positionally.
   */
  public static ProspectiveViewFactory create(Provider<StringSource> dataSourceProvider,
      Provider<LandingActivityNavigator> apiProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<AccountRepository> analyticsProvider, Provider<SignOutManager> sessionProvider,
      Provider<Context> contextProvider) {
    return new ProspectiveViewFactory(dataSourceProvider, apiProvider, preferencesProvider, analyticsProvider, sessionProvider, contextProvider);
  }

  @Override
  public ProspectiveViewModel get() {
    // Providers are resolved anew per call. The order follows the view model constructor's
    // parameters, not the field names, which do not describe the types they hold.
    ProspectiveViewModel instance = new ProspectiveViewModel(dataSourceProvider.get(), apiProvider.get(), preferencesProvider.get(), analyticsProvider.get(), sessionProvider.get());
    // Injected after construction, so the view model cannot touch context inside its own
    // constructor.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
