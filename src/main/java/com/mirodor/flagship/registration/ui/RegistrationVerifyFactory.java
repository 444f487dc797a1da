package com.mirodor.flagship.registration.ui;

import android.content.Context;

import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.factories.PasswordValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new PasswordViewModel per get(). Three providers go to the constructor and context is
 * injected after.
 */
public final class RegistrationVerifyFactory implements Factory<PasswordViewModel>{
  private final Provider<RemoteConfigRepository> preferencesProvider;

  private final Provider<SettingsStore> authApiProvider;

  private final Provider<PasswordValidator> validatorProvider;

  private final Provider<Context> contextProvider;

  public RegistrationVerifyFactory(Provider<RemoteConfigRepository> preferencesProvider,
      Provider<SettingsStore> authApiProvider, Provider<PasswordValidator> validatorProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.authApiProvider = authApiProvider;
    this.validatorProvider = validatorProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor, forwarding the providers in the same order.
   */
  public static RegistrationVerifyFactory create(
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<SettingsStore> authApiProvider, Provider<PasswordValidator> validatorProvider,
      Provider<Context> contextProvider) {
    return new RegistrationVerifyFactory(preferencesProvider, authApiProvider, validatorProvider, contextProvider);
  }

  @Override
  public PasswordViewModel get() {
    // The argument order follows the view model constructor, with RemoteConfigRepository first.
    // Each provider is asked again per call.
    PasswordViewModel instance = new PasswordViewModel(preferencesProvider.get(), authApiProvider.get(), validatorProvider.get());
    // Set after construction, so the view model constructor cannot use context.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
