/*
 * Dagger factory that builds a new SetupPaymentViewModel on each get call. It reads a PaymentApi,
 * a SettingsStore and a RemoteConfigRepository, passes them to the constructor in that order, then
 * sets the Context through ContextInjector before returning. The four providers are fixed at
 * construction and reused by every call.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.payment.service.PaymentApi;
import app.registration.storage.SettingsStore;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

public final class DeviceSetupPresenterProvider implements dagger.internal.Factory<SetupPaymentViewModel> {
   private final javax.inject.Provider<PaymentApi> paymentRepositoryProvider;
   /**
    * Supplies the SettingsStore passed second to the constructor.
    */
   private final javax.inject.Provider<SettingsStore> registrationInfoRepositoryProvider;
   private final javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public SetupPaymentViewModel get() {
      // Each provider is asked once per call; whether the same PaymentApi or SettingsStore
      // instance recurs across view models depends on its scoping.
      SetupPaymentViewModel instance = new SetupPaymentViewModel(this.paymentRepositoryProvider.get(), this.registrationInfoRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get());
      // Must follow construction because ContextInjector works on an existing instance; the
      // constructor itself never sees this Context.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static DeviceSetupPresenterProvider create(javax.inject.Provider<PaymentApi> paymentRepositoryProvider, javax.inject.Provider<SettingsStore> registrationInfoRepositoryProvider, javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new DeviceSetupPresenterProvider(paymentRepositoryProvider, registrationInfoRepositoryProvider, remoteConfigRepositoryProvider, contextProvider);
   }

   public DeviceSetupPresenterProvider(javax.inject.Provider<PaymentApi> paymentRepositoryProvider, javax.inject.Provider<SettingsStore> registrationInfoRepositoryProvider, javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.paymentRepositoryProvider = paymentRepositoryProvider;
      this.registrationInfoRepositoryProvider = registrationInfoRepositoryProvider;
      this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
      this.contextProvider = contextProvider;
   }
}
