package com.mirodor.flagship.registration.ui;

import android.content.Context;

import account.impl.AccountRepository;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.factories.EmailValidator;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a fresh EmailRegistrationViewModel on each get(). Four providers feed the constructor and
 * context is set afterwards.
 */
public final class RegistrationCodeFactory implements Factory<EmailRegistrationViewModel>{
  private final Provider<AccountRepository> analyticsProvider;

  private final Provider<SettingsStore> authApiProvider;

  private final Provider<EmailValidator> phoneProvider;

  private final Provider<RemoteConfigRepository> preferencesProvider;

  private final Provider<Context> contextProvider;

  public RegistrationCodeFactory(Provider<AccountRepository> analyticsProvider,
      Provider<SettingsStore> authApiProvider, Provider<EmailValidator> phoneProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    this.analyticsProvider = analyticsProvider;
    this.authApiProvider = authApiProvider;
    this.phoneProvider = phoneProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static twin of the constructor, forwarding all five providers in the same order.
   */
  public static RegistrationCodeFactory create(Provider<AccountRepository> analyticsProvider,
      Provider<SettingsStore> authApiProvider, Provider<EmailValidator> phoneProvider,
      Provider<RemoteConfigRepository> preferencesProvider,
      Provider<Context> contextProvider) {
    return new RegistrationCodeFactory(analyticsProvider, authApiProvider, phoneProvider, preferencesProvider, contextProvider);
  }

  @Override
  public EmailRegistrationViewModel get() {
    // Arguments follow the constructor's parameter order, not the field names. Every provider is
    // resolved again per call.
    EmailRegistrationViewModel instance = new EmailRegistrationViewModel(analyticsProvider.get(), authApiProvider.get(), phoneProvider.get(), preferencesProvider.get());
    // Context is injected after construction, so it is unavailable inside the view model
    // constructor.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
