package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Supplies a new CarrierListViewModel per get(); the DeviceInfoService is fetched on each call.
 */
public final class SetupViewModelProvider implements d.b.e_2<CarrierListViewModel> {
   private final h.a.a<DeviceInfoService> repositoryProvider;
   private final h.a.a<Context> contextProvider;

   @Override
   public CarrierListViewModel get() {
      CarrierListViewModel instance = new CarrierListViewModel(this.repositoryProvider.get());
      // The context is injected after construction, so the constructor runs without it.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static SetupViewModelProvider create(h.a.a<DeviceInfoService> repositoryProvider, h.a.a<Context> contextProvider) {
      return new SetupViewModelProvider(repositoryProvider, contextProvider);
   }

   public SetupViewModelProvider(h.a.a<DeviceInfoService> repositoryProvider, h.a.a<Context> contextProvider) {
      this.repositoryProvider = repositoryProvider;
      this.contextProvider = contextProvider;
   }
}
