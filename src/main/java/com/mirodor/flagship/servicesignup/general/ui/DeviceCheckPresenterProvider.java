/*
 * Dagger factory that builds a new ImeiEntryViewModel on each get call. It reads a
 * DeviceInfoService, a RemoteConfigRepository, a ServiceConfig and a ConfigSource from their
 * providers, passes them to the constructor in that order, then sets the Context through
 * ContextInjector before returning. All five providers are fixed at construction; create and the
 * public constructor build the same factory.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

public final class DeviceCheckPresenterProvider implements dagger.internal.Factory<ImeiEntryViewModel> {
   private final javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider;
   private final javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
   /**
    * Holds the ServiceConfig provider, passed third to the constructor.
    */
   private final javax.inject.Provider<ServiceConfig> environmentRepositoryProvider;
   /**
    * Holds the ConfigSource provider, passed fourth and last.
    */
   private final javax.inject.Provider<ConfigSource> appConfigRepositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public ImeiEntryViewModel get() {
      // Each provider is asked once per call; whether the same repository instance recurs across
      // view models depends on how its provider is scoped.
      ImeiEntryViewModel instance = new ImeiEntryViewModel(this.deviceRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get(), this.environmentRepositoryProvider.get(), this.appConfigRepositoryProvider.get());
      // Context goes in only after construction, so the ImeiEntryViewModel constructor runs
      // without it.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static DeviceCheckPresenterProvider create(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, javax.inject.Provider<ServiceConfig> environmentRepositoryProvider, javax.inject.Provider<ConfigSource> appConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new DeviceCheckPresenterProvider(deviceRepositoryProvider, remoteConfigRepositoryProvider, environmentRepositoryProvider, appConfigRepositoryProvider, contextProvider);
   }

   public DeviceCheckPresenterProvider(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, javax.inject.Provider<ServiceConfig> environmentRepositoryProvider, javax.inject.Provider<ConfigSource> appConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.deviceRepositoryProvider = deviceRepositoryProvider;
      this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
      this.environmentRepositoryProvider = environmentRepositoryProvider;
      this.appConfigRepositoryProvider = appConfigRepositoryProvider;
      this.contextProvider = contextProvider;
   }
}
