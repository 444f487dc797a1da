/*
 * Creates an EmailRegistrationViewModel on each get() call from four injected dependencies and
 * then attaches a Context through ContextInjector. The constructor and the static create only
 * store the five providers. Nothing is resolved until get() runs, so a provider that throws fails
 * there rather than when the factory is created.
 */
package com.mirodor.flagship.registration.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationCodeFactory implements Factory<EmailRegistrationViewModel>{
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  /**
   * Resolved separately from the other four because its Context is applied to the built view model
   * instead of being passed to its constructor.
   */
  private final Provider<Context> contextProvider;

  public RegistrationCodeFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<Context> contextProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.emailValidatorProvider = emailValidatorProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static RegistrationCodeFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<EmailValidator> emailValidatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<Context> contextProvider) {
    return new RegistrationCodeFactory(accountRepositoryProvider, settingsStoreProvider, emailValidatorProvider, remoteConfigRepositoryProvider, contextProvider);
  }

  @Override
  public EmailRegistrationViewModel get() {
    // Positional arguments must match the view model constructor's order: account repository,
    // settings store, email validator, remote config.
    EmailRegistrationViewModel instance = new EmailRegistrationViewModel(accountRepositoryProvider.get(), settingsStoreProvider.get(), emailValidatorProvider.get(), remoteConfigRepositoryProvider.get());
    // Applied after construction, so the view model has no Context from this call while its
    // constructor runs.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
