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
public final class DeviceCheckPresenterProvider implements d.b.e_2<ImeiEntryViewModel> {
   private final h.a.a<DeviceInfoService> sessionProvider;
   private final h.a.a<RemoteConfigRepository> deviceRepositoryProvider;
   private final h.a.a<ServiceConfig> compatibilityRepositoryProvider;
   private final h.a.a<ConfigSource> analyticsProvider;
   private final h.a.a<Context> contextProvider;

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
   public static DeviceCheckPresenterProvider create(h.a.a<DeviceInfoService> sessionProvider, h.a.a<RemoteConfigRepository> deviceRepositoryProvider, h.a.a<ServiceConfig> compatibilityRepositoryProvider, h.a.a<ConfigSource> analyticsProvider, h.a.a<Context> contextProvider) {
      return new DeviceCheckPresenterProvider(sessionProvider, deviceRepositoryProvider, compatibilityRepositoryProvider, analyticsProvider, contextProvider);
   }

   public DeviceCheckPresenterProvider(h.a.a<DeviceInfoService> sessionProvider, h.a.a<RemoteConfigRepository> deviceRepositoryProvider, h.a.a<ServiceConfig> compatibilityRepositoryProvider, h.a.a<ConfigSource> analyticsProvider, h.a.a<Context> contextProvider) {
      this.sessionProvider = sessionProvider;
      this.deviceRepositoryProvider = deviceRepositoryProvider;
      this.compatibilityRepositoryProvider = compatibilityRepositoryProvider;
      this.analyticsProvider = analyticsProvider;
      this.contextProvider = contextProvider;
   }
}
