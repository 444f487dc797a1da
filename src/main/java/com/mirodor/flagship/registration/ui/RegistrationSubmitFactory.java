/*
 * Assembles a RegistrationConfirmationViewModel from eleven injected collaborators and then
 * attaches a Context through ContextInjector. The collaborators include password, name and email
 * validators, an account repository and service, analytics, a navigator and a flow service. The
 * constructor and the static create only store twelve providers, and all resolution is deferred to
 * get(). Eleven of them feed the view model's constructor. The twelfth supplies the Context after
 * construction, so the finished object carries a Context its constructor never saw.
 */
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

public final class RegistrationSubmitFactory implements Factory<RegistrationConfirmationViewModel>{
  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Typed PasswordValidator despite the generic name. It fills the view model's second constructor
   * slot, separate from the name and email validators further down.
   */
  private final Provider<PasswordValidator> validatorProvider;

  private final Provider<ServiceConfig> serviceConfigProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  /**
   * AccountService is a separate type from the AccountRepository above. The view model receives
   * both, in the first and fifth constructor positions.
   */
  private final Provider<AccountService> accountServiceProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<NameValidator> nameValidatorProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<OmniscriptNavigator> omniscriptNavigatorProvider;

  private final Provider<NAFFlowService> nafFlowServiceProvider;

  /**
   * The one provider not passed to the view model constructor. It is read only after the object
   * exists.
   */
  private final Provider<Context> contextProvider;

  /**
   * Parameters arrive in the same order as the fields and the view model constructor, with the
   * Context provider last. Only reference assignment happens here, and no provider is invoked.
   */
  public RegistrationSubmitFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<PasswordValidator> validatorProvider,
      Provider<ServiceConfig> serviceConfigProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<AccountService> accountServiceProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<NAFFlowService> nafFlowServiceProvider,
      Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.validatorProvider = validatorProvider;
    this.serviceConfigProvider = serviceConfigProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.nameValidatorProvider = nameValidatorProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.omniscriptNavigatorProvider = omniscriptNavigatorProvider;
    this.nafFlowServiceProvider = nafFlowServiceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Pass-through to the constructor with an identical twelve-parameter list, returning a new
   * factory on each call.
   */
  public static RegistrationSubmitFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<PasswordValidator> validatorProvider,
      Provider<ServiceConfig> serviceConfigProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<AccountService> accountServiceProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<NameValidator> nameValidatorProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<OmniscriptNavigator> omniscriptNavigatorProvider, Provider<NAFFlowService> nafFlowServiceProvider,
      Provider<Context> contextProvider) {
    return new RegistrationSubmitFactory(accountRepositoryProvider, validatorProvider, serviceConfigProvider, settingsStoreProvider, accountServiceProvider, remoteConfigRepositoryProvider, nameValidatorProvider, emailValidatorProvider, analyticsTrackerProvider, omniscriptNavigatorProvider, nafFlowServiceProvider, contextProvider);
  }

  @Override
  public RegistrationConfirmationViewModel get() {
    // Eleven values in the view model constructor's order. The position decides the slot. Each
    // provider is asked again per call, so unscoped dependencies are new per view model.
    RegistrationConfirmationViewModel instance = new RegistrationConfirmationViewModel(accountRepositoryProvider.get(), validatorProvider.get(), serviceConfigProvider.get(), settingsStoreProvider.get(), accountServiceProvider.get(), remoteConfigRepositoryProvider.get(), nameValidatorProvider.get(), emailValidatorProvider.get(), analyticsTrackerProvider.get(), omniscriptNavigatorProvider.get(), nafFlowServiceProvider.get());
    // Must follow construction, because injectContext works on the instance built on the line
    // above. That is why the Context provider is consulted last.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
