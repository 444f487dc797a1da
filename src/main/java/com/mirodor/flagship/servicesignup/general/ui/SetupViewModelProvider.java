/*
 * Dagger factory that builds a new CarrierListViewModel on each get call from one
 * DeviceInfoService, then sets its Context through ContextInjector before returning. Both
 * providers are stored at construction.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.util.ContextInjector;

public final class SetupViewModelProvider implements dagger.internal.Factory<CarrierListViewModel> {
   private final javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public CarrierListViewModel get() {
      CarrierListViewModel instance = new CarrierListViewModel(this.deviceRepositoryProvider.get());
      // Done after construction, so the view model's constructor cannot use this Context; callers
      // receive the instance only after it is set.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static SetupViewModelProvider create(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new SetupViewModelProvider(deviceRepositoryProvider, contextProvider);
   }

   public SetupViewModelProvider(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.deviceRepositoryProvider = deviceRepositoryProvider;
      this.contextProvider = contextProvider;
   }
}
