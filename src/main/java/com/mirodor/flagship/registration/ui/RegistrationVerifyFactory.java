/*
 * Produces a PasswordViewModel on each get() from remote configuration, the settings store and a
 * PasswordValidator, then sets a Context on it with ContextInjector. Only providers are stored, so
 * each call resolves them again and returns a new view model.
 */
package com.mirodor.flagship.registration.ui;

import android.content.Context;

import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.factories.PasswordValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationVerifyFactory implements Factory<PasswordViewModel>{
  /**
   * Listed first because the PasswordViewModel constructor takes remote configuration first. In
   * the name and email factories, the settings store or account repository comes first instead.
   */
  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<SettingsStore> settingsStoreProvider;

  private final Provider<PasswordValidator> validatorProvider;

  private final Provider<Context> contextProvider;

  public RegistrationVerifyFactory(Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<PasswordValidator> validatorProvider,
      Provider<Context> contextProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.validatorProvider = validatorProvider;
    this.contextProvider = contextProvider;
  }

  public static RegistrationVerifyFactory create(
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<SettingsStore> settingsStoreProvider, Provider<PasswordValidator> validatorProvider,
      Provider<Context> contextProvider) {
    return new RegistrationVerifyFactory(remoteConfigRepositoryProvider, settingsStoreProvider, validatorProvider, contextProvider);
  }

  @Override
  public PasswordViewModel get() {
    // The order remote config, settings store, validator must match the constructor's positions,
    // and the Context is applied afterwards.
    PasswordViewModel instance = new PasswordViewModel(remoteConfigRepositoryProvider.get(), settingsStoreProvider.get(), validatorProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
