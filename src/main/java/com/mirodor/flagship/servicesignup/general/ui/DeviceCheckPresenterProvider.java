package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.appconfig.local.ConfigSource;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Produces a new ImeiEntryViewModel per get(), from four dependencies plus a context set
 * afterwards.
 */
public final class DeviceCheckPresenterProvider implements dagger.internal.Factory<ImeiEntryViewModel> {
   private final javax.inject.Provider<DeviceInfoService> sessionProvider;
   private final javax.inject.Provider<RemoteConfigRepository> deviceRepositoryProvider;
   private final javax.inject.Provider<ServiceConfig> compatibilityRepositoryProvider;
   private final javax.inject.Provider<ConfigSource> analyticsProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public ImeiEntryViewModel get() {
      // Passed positionally as DeviceInfoService, RemoteConfigRepository, ServiceConfig, then
      // ConfigSource; keep them in step with the constructor.
      ImeiEntryViewModel instance = new ImeiEntryViewModel(this.sessionProvider.get(), this.deviceRepositoryProvider.get(), this.compatibilityRepositoryProvider.get(), this.analyticsProvider.get());
      // The context is set only after the constructor returns.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   /**
    * Parameters follow the same order as the constructor and the field assignments.
    */
   public static DeviceCheckPresenterProvider create(javax.inject.Provider<DeviceInfoService> sessionProvider, javax.inject.Provider<RemoteConfigRepository> deviceRepositoryProvider, javax.inject.Provider<ServiceConfig> compatibilityRepositoryProvider, javax.inject.Provider<ConfigSource> analyticsProvider, javax.inject.Provider<Context> contextProvider) {
      return new DeviceCheckPresenterProvider(sessionProvider, deviceRepositoryProvider, compatibilityRepositoryProvider, analyticsProvider, contextProvider);
   }

   public DeviceCheckPresenterProvider(javax.inject.Provider<DeviceInfoService> sessionProvider, javax.inject.Provider<RemoteConfigRepository> deviceRepositoryProvider, javax.inject.Provider<ServiceConfig> compatibilityRepositoryProvider, javax.inject.Provider<ConfigSource> analyticsProvider, javax.inject.Provider<Context> contextProvider) {
      this.sessionProvider = sessionProvider;
      this.deviceRepositoryProvider = deviceRepositoryProvider;
      this.compatibilityRepositoryProvider = compatibilityRepositoryProvider;
      this.analyticsProvider = analyticsProvider;
      this.contextProvider = contextProvider;
   }
}
