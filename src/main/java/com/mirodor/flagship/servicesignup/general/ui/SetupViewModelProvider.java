package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Supplies a new CarrierListViewModel per get(); the DeviceInfoService is fetched on each call.
 */
public final class SetupViewModelProvider implements dagger.internal.Factory<CarrierListViewModel> {
   private final javax.inject.Provider<DeviceInfoService> repositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public CarrierListViewModel get() {
      CarrierListViewModel instance = new CarrierListViewModel(this.repositoryProvider.get());
      // The context is injected after construction, so the constructor runs without it.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static SetupViewModelProvider create(javax.inject.Provider<DeviceInfoService> repositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new SetupViewModelProvider(repositoryProvider, contextProvider);
   }

   public SetupViewModelProvider(javax.inject.Provider<DeviceInfoService> repositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.repositoryProvider = repositoryProvider;
      this.contextProvider = contextProvider;
   }
}
