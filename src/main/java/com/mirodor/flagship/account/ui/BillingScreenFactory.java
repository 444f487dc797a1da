package com.mirodor.flagship.account.ui;

import android.content.Context;

import account.impl.AccountRepository;
import account.impl.AccountStateSource;
import com.mirodor.flagship.core.auth.SignOutManager;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountViewModel on every get(), fetching each dependency from its Provider at that
 * moment.
 */
public final class BillingScreenFactory implements Factory<AccountViewModel> {
  /**
   * Despite its name, this supplies the AccountRepository, while appContextProvider supplies the
   * Context.
   */
  private final Provider<AccountRepository> contextProvider;

  private final Provider<AccountStateSource> sessionProvider;

  private final Provider<SignOutManager> settingsProvider;

  private final Provider<AccountTransformerFactory> serviceProvider;

  private final Provider<EmailValidator> metricsProvider;

  private final Provider<NameValidator> coreServiceProvider;

  private final Provider<Context> appContextProvider;

  public BillingScreenFactory(Provider<AccountRepository> contextProvider,
      Provider<AccountStateSource> sessionProvider, Provider<SignOutManager> settingsProvider,
      Provider<AccountTransformerFactory> serviceProvider, Provider<EmailValidator> metricsProvider,
      Provider<NameValidator> coreServiceProvider, Provider<Context> appContextProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.serviceProvider = serviceProvider;
    this.metricsProvider = metricsProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  public static BillingScreenFactory create(Provider<AccountRepository> contextProvider,
      Provider<AccountStateSource> sessionProvider, Provider<SignOutManager> settingsProvider,
      Provider<AccountTransformerFactory> serviceProvider, Provider<EmailValidator> metricsProvider,
      Provider<NameValidator> coreServiceProvider, Provider<Context> appContextProvider) {
    return new BillingScreenFactory(contextProvider, sessionProvider,
        settingsProvider, serviceProvider, metricsProvider, coreServiceProvider,appContextProvider);
  }

  @Override
  public AccountViewModel get() {
    // Six positional arguments. The Context is not one of them and reaches the view model only
    // through the injection below.
    AccountViewModel instance = new AccountViewModel(contextProvider.get(),
        sessionProvider.get(),settingsProvider.get(), serviceProvider.get(), metricsProvider.get(),
        coreServiceProvider.get());
    // Runs after construction, so the Context is unavailable while the constructor executes.
    ContextInjector.injectContext(instance, appContextProvider.get());
    return instance;
  }
}
