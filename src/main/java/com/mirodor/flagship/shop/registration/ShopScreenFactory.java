/*
 * Creates RegistrationViewModel instances for Dagger. It holds eleven providers. Ten feed the view
 * model's constructor: account storage, validators for password, name and email, service and
 * remote configuration, settings, analytics, the flow service and a navigator. The eleventh
 * supplies the Context that ContextInjector receives after construction. No provider is resolved
 * before get, and each get yields a new view model.
 */
package com.mirodor.flagship.shop.registration;

import android.content.Context;

import account.impl.AccountRepository;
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

public final class ShopScreenFactory implements Factory<RegistrationViewModel> {
  /**
   * The fields hold providers rather than instances, so each get asks every binding again.
   */
  private final Provider<AccountRepository> accountRepository;

  private final Provider<PasswordValidator> passwordValidator;

  private final Provider<ServiceConfig> serviceConfig;

  private final Provider<SettingsStore> settingsStore;

  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  private final Provider<NameValidator> nameValidator;

  private final Provider<EmailValidator> emailValidator;

  private final Provider<AnalyticsTracker> analyticsTracker;

  private final Provider<NAFFlowService> flowRepository;

  /**
   * Holds an OmniscriptNavigator provider, which becomes the tenth and last constructor argument.
   */
  private final Provider<OmniscriptNavigator> flowResponseService;

  private final Provider<Context> context;

  public ShopScreenFactory(Provider<AccountRepository> accountRepository,
      Provider<PasswordValidator> passwordValidator, Provider<ServiceConfig> serviceConfig,
      Provider<SettingsStore> settingsStore,
      Provider<RemoteConfigRepository> remoteConfigRepository, Provider<NameValidator> nameValidator,
      Provider<EmailValidator> emailValidator, Provider<AnalyticsTracker> analyticsTracker,
      Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> flowResponseService,
      Provider<Context> context) {
    this.accountRepository = accountRepository;
    this.passwordValidator = passwordValidator;
    this.serviceConfig = serviceConfig;
    this.settingsStore = settingsStore;
    this.remoteConfigRepository = remoteConfigRepository;
    this.nameValidator = nameValidator;
    this.emailValidator = emailValidator;
    this.analyticsTracker = analyticsTracker;
    this.flowRepository = flowRepository;
    this.flowResponseService = flowResponseService;
    this.context = context;
  }

  /**
   * The parameters mirror the constructor in the same order. Adding a dependency therefore means
   * extending both signatures and the get call.
   */
  public static ShopScreenFactory create(
      Provider<AccountRepository> accountRepository,
      Provider<PasswordValidator> passwordValidator, Provider<ServiceConfig> serviceConfig,
      Provider<SettingsStore> settingsStore,
      Provider<RemoteConfigRepository> remoteConfigRepository, Provider<NameValidator> nameValidator,
      Provider<EmailValidator> emailValidator, Provider<AnalyticsTracker> analyticsTracker,
      Provider<NAFFlowService> flowRepository, Provider<OmniscriptNavigator> flowResponseService,
      Provider<Context> context) {
    return new ShopScreenFactory(accountRepository, passwordValidator, serviceConfig, settingsStore, remoteConfigRepository, nameValidator, emailValidator, analyticsTracker, flowRepository, flowResponseService, context);
  }

  @Override
  public RegistrationViewModel get() {
    // Arguments must follow RegistrationViewModel's constructor order: account repository,
    // password validator, service config, settings store, remote config, name validator, email
    // validator, analytics tracker, flow service, then the navigator from flowResponseService.
    RegistrationViewModel instance = new RegistrationViewModel(accountRepository.get(), passwordValidator.get(), serviceConfig.get(), settingsStore.get(), remoteConfigRepository.get(), nameValidator.get(), emailValidator.get(), analyticsTracker.get(), flowRepository.get(), flowResponseService.get());
    // The Context is applied only after all ten services are resolved and the view model exists.
    // It is not a constructor argument here.
    ContextInjector.injectContext(instance, context.get());
    return instance;
  }
}
