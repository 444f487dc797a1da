package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.payment.service.PaymentApi;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Builds a new SetupPaymentViewModel per get() from the payment API, the settings store and the
 * remote config.
 */
public final class DeviceSetupPresenterProvider implements dagger.internal.Factory<SetupPaymentViewModel> {
   private final javax.inject.Provider<PaymentApi> repositoryProvider;
   private final javax.inject.Provider<SettingsStore> serviceProvider;
   private final javax.inject.Provider<RemoteConfigRepository> sessionProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public SetupPaymentViewModel get() {
      // Passed positionally as PaymentApi, SettingsStore, then RemoteConfigRepository; keep them
      // in step with the constructor.
      SetupPaymentViewModel instance = new SetupPaymentViewModel(this.repositoryProvider.get(), this.serviceProvider.get(), this.sessionProvider.get());
      // The context is injected once the instance exists, not during construction.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static DeviceSetupPresenterProvider create(javax.inject.Provider<PaymentApi> repositoryProvider, javax.inject.Provider<SettingsStore> serviceProvider, javax.inject.Provider<RemoteConfigRepository> sessionProvider, javax.inject.Provider<Context> contextProvider) {
      return new DeviceSetupPresenterProvider(repositoryProvider, serviceProvider, sessionProvider, contextProvider);
   }

   public DeviceSetupPresenterProvider(javax.inject.Provider<PaymentApi> repositoryProvider, javax.inject.Provider<SettingsStore> serviceProvider, javax.inject.Provider<RemoteConfigRepository> sessionProvider, javax.inject.Provider<Context> contextProvider) {
      this.repositoryProvider = repositoryProvider;
      this.serviceProvider = serviceProvider;
      this.sessionProvider = sessionProvider;
      this.contextProvider = contextProvider;
   }
}
