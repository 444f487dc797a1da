package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Supplies a new DeviceCheckViewModel per get(), from a DeviceInfoService and a ToggleStore
 * fetched at call time.
 */
public final class AddressEntryProvider implements d.b.e_2<DeviceCheckViewModel> {
   private final h.a.a<DeviceInfoService> sessionProvider;
   private final h.a.a<ToggleStore> navigatorProvider;
   private final h.a.a<Context> contextProvider;

   @Override
   public DeviceCheckViewModel get() {
      // Argument order is DeviceInfoService, then ToggleStore, matching the view model
      // constructor.
      DeviceCheckViewModel instance = new DeviceCheckViewModel(this.sessionProvider.get(), this.navigatorProvider.get());
      // The context is set only after construction.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static AddressEntryProvider create(h.a.a<DeviceInfoService> sessionProvider, h.a.a<ToggleStore> navigatorProvider, h.a.a<Context> contextProvider) {
      return new AddressEntryProvider(sessionProvider, navigatorProvider, contextProvider);
   }

   public AddressEntryProvider(h.a.a<DeviceInfoService> sessionProvider, h.a.a<ToggleStore> navigatorProvider, h.a.a<Context> contextProvider) {
      this.sessionProvider = sessionProvider;
      this.navigatorProvider = navigatorProvider;
      this.contextProvider = contextProvider;
   }
}
