/*
 * Wires a NameViewModel from the settings store, a name validator and remote configuration, all
 * pulled from providers held since construction. The factory keeps no built objects, only the four
 * providers. The static create is a plain pass-through to the constructor.
 */
package com.mirodor.flagship.registration.ui;

import android.content.Context;

import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.factories.NameValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new NameViewModel on every get(). Context is not a constructor argument;
 * it is set afterwards.
 */
public final class RegistrationNameViewFactory implements Factory<NameViewModel>{
  private final Provider<SettingsStore> settingsStoreProvider;

  /**
   * Named validatorProvider but typed NameValidator. Its value fills the view model constructor's
   * second argument.
   */
  private final Provider<NameValidator> validatorProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<Context> contextProvider;

  public RegistrationNameViewFactory(Provider<SettingsStore> settingsStoreProvider,
      Provider<NameValidator> validatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<Context> contextProvider) {
    this.settingsStoreProvider = settingsStoreProvider;
    this.validatorProvider = validatorProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static RegistrationNameViewFactory create(Provider<SettingsStore> settingsStoreProvider,
      Provider<NameValidator> validatorProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<Context> contextProvider) {
    return new RegistrationNameViewFactory(settingsStoreProvider, validatorProvider, remoteConfigRepositoryProvider, contextProvider);
  }

  @Override
  public NameViewModel get() {
    // Argument order is settings store, validator, remote config, matching the constructor's
    // positions. The Context provider is not consulted until the next line.
    NameViewModel instance = new NameViewModel(settingsStoreProvider.get(), validatorProvider.get(), remoteConfigRepositoryProvider.get());
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
