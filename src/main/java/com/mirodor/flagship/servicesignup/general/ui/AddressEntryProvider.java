/*
 * Dagger factory that builds a new DeviceCheckViewModel on each get call. It passes a
 * DeviceInfoService and a ToggleStore to the constructor, then sets a Context through
 * ContextInjector before returning the instance. The three providers are fixed at construction and
 * shared by all calls.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import c.r.h.s.compat.device.DeviceInfoService;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.util.ContextInjector;

public final class AddressEntryProvider implements dagger.internal.Factory<DeviceCheckViewModel> {
   private final javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider;
   private final javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public DeviceCheckViewModel get() {
      // The ToggleStore comes from the remoteConfigRepositoryProvider field; each provider is
      // asked once per call, so sharing depends on its scoping.
      DeviceCheckViewModel instance = new DeviceCheckViewModel(this.deviceRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get());
      // Runs after construction, so the constructor cannot use this Context.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static AddressEntryProvider create(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new AddressEntryProvider(deviceRepositoryProvider, remoteConfigRepositoryProvider, contextProvider);
   }

   public AddressEntryProvider(javax.inject.Provider<DeviceInfoService> deviceRepositoryProvider, javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.deviceRepositoryProvider = deviceRepositoryProvider;
      this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
      this.contextProvider = contextProvider;
   }
}
