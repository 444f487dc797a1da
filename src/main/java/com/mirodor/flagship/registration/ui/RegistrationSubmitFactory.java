package com.mirodor.flagship.registration.ui;

import android.content.Context;

import account.impl.AccountRepository;
import account.impl.AccountService;
import app.cart.OmniscriptNavigator;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.factories.PasswordValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new RegistrationConfirmationViewModel on every get(). It holds twelve providers:
 * eleven go to the constructor and the twelfth, context, is injected afterwards.
 */
public final class RegistrationSubmitFactory implements Factory<RegistrationConfirmationViewModel>{
  private final Provider<AccountRepository> analyticsProvider;

  private final Provider<PasswordValidator> validatorProvider;

  private final Provider<ServiceConfig> accountRepositoryProvider;

  private final Provider<SettingsStore> authApiProvider;

  private final Provider<AccountService> tracker;

  private final Provider<RemoteConfigRepository> preferencesProvider;

  private final Provider<NameValidator> countryProvider;

  private final Provider<EmailValidator> phoneProvider;

  private final Provider<AnalyticsTracker> resourceProvider;

  private final Provider<OmniscriptNavigator> apiProvider;

  private final Provider<NAFFlowService> repositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores each provider unchanged and resolves nothing yet, so building the factory does not
   * construct any dependency.
   */
  public RegistrationSubmitFactory(Provider<AccountRepository> analyticsProvider,
      Provider<PasswordValidator> validatorProvider,
      Provider<ServiceConfig> accountRepositoryProvider,
      Provider<SettingsStore> authApiProvider, Provider<AccountService> tracker,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<NameValidator> countryProvider, Provider<EmailValidator> phoneProvider,
      Provider<AnalyticsTracker> resourceProvider,
      Provider<OmniscriptNavigator> apiProvider, Provider<NAFFlowService> repositoryProvider,
      Provider<Context> contextProvider) {
    this.analyticsProvider = analyticsProvider;
    this.validatorProvider = validatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.authApiProvider = authApiProvider;
    this.tracker = tracker;
    this.preferencesProvider = preferencesProvider;
    this.countryProvider = countryProvider;
    this.phoneProvider = phoneProvider;
    this.resourceProvider = resourceProvider;
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor. Its twelve parameters are forwarded in the same order, so
   * adding or removing one means changing both signatures and the forwarding call together.
   */
  public static RegistrationSubmitFactory create(Provider<AccountRepository> analyticsProvider,
      Provider<PasswordValidator> validatorProvider,
      Provider<ServiceConfig> accountRepositoryProvider,
      Provider<SettingsStore> authApiProvider, Provider<AccountService> tracker,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<NameValidator> countryProvider, Provider<EmailValidator> phoneProvider,
      Provider<AnalyticsTracker> resourceProvider,
      Provider<OmniscriptNavigator> apiProvider, Provider<NAFFlowService> repositoryProvider,
      Provider<Context> contextProvider) {
    return new RegistrationSubmitFactory(analyticsProvider, validatorProvider, accountRepositoryProvider, authApiProvider, tracker, preferencesProvider, countryProvider, phoneProvider, resourceProvider, apiProvider, repositoryProvider, contextProvider);
  }

  @Override
  public RegistrationConfirmationViewModel get() {
    // Eleven values in the view model constructor's order. The position decides the slot; the
    // field names do not match their types (e.g. tracker holds AccountService). Each provider is
    // asked again per call, so unscoped dependencies are new per view model.
    RegistrationConfirmationViewModel instance = new RegistrationConfirmationViewModel(analyticsProvider.get(), validatorProvider.get(), accountRepositoryProvider.get(), authApiProvider.get(), tracker.get(), preferencesProvider.get(), countryProvider.get(), phoneProvider.get(), resourceProvider.get(), apiProvider.get(), repositoryProvider.get());
    // Runs only after construction, so the constructor cannot depend on context being set.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
