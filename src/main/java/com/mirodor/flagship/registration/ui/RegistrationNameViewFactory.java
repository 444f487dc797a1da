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
  private final Provider<SettingsStore> authApiProvider;

  private final Provider<NameValidator> validatorProvider;

  private final Provider<RemoteConfigRepository> preferencesProvider;

  private final Provider<Context> contextProvider;

  public RegistrationNameViewFactory(Provider<SettingsStore> authApiProvider,
      Provider<NameValidator> validatorProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    this.authApiProvider = authApiProvider;
    this.validatorProvider = validatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor, passing its four providers through in the same order.
   */
  public static RegistrationNameViewFactory create(Provider<SettingsStore> authApiProvider,
      Provider<NameValidator> validatorProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    return new RegistrationNameViewFactory(authApiProvider, validatorProvider, preferencesProvider, contextProvider);
  }

  @Override
  public NameViewModel get() {
    // Providers are resolved anew on each call. The order must match the view model constructor's
    // parameters.
    NameViewModel instance = new NameViewModel(authApiProvider.get(), validatorProvider.get(), preferencesProvider.get());
    // Context arrives only after the constructor has run.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
