/*
 * Dagger factory that builds a new DeviceSwapViewModel on each get call. Four providers feed its
 * constructor and a fifth supplies the Context that ContextInjector sets once the instance exists,
 * so get returns a view model with both steps done. All five providers are set in the constructor,
 * and the static create method simply forwards to it.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import com.mirodor.flagship.core.messages.LostDeviceMessageSource;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

public final class AddressSuggestionProvider implements dagger.internal.Factory<DeviceSwapViewModel> {
   /**
    * Supplies the LostDeviceMessageSource, passed first to the constructor.
    */
   private final javax.inject.Provider<LostDeviceMessageSource> appContentRepositoryProvider;
   private final javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider;
   /**
    * Supplies the NAFFlowService, passed third.
    */
   private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;
   /**
    * Supplies the OmniscriptNavigator, passed last to the constructor.
    */
   private final javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public DeviceSwapViewModel get() {
      // Passed positionally as LostDeviceMessageSource, ToggleStore, NAFFlowService, then
      // OmniscriptNavigator.
      DeviceSwapViewModel instance = new DeviceSwapViewModel(this.appContentRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get(), this.flowRepositoryProvider.get(), this.flowResponseServiceProvider.get());
      // Follows construction because ContextInjector works on an existing instance; the
      // DeviceSwapViewModel constructor never sees this Context, and any other path that builds
      // one must repeat this call.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static AddressSuggestionProvider create(javax.inject.Provider<LostDeviceMessageSource> appContentRepositoryProvider, javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider, javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider, javax.inject.Provider<Context> contextProvider) {
      // Equivalent to calling the public constructor; nothing is kept at class level.
      return new AddressSuggestionProvider(appContentRepositoryProvider, remoteConfigRepositoryProvider, flowRepositoryProvider, flowResponseServiceProvider, contextProvider);
   }

   public AddressSuggestionProvider(javax.inject.Provider<LostDeviceMessageSource> appContentRepositoryProvider, javax.inject.Provider<ToggleStore> remoteConfigRepositoryProvider, javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<OmniscriptNavigator> flowResponseServiceProvider, javax.inject.Provider<Context> contextProvider) {
      this.appContentRepositoryProvider = appContentRepositoryProvider;
      this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
      this.flowRepositoryProvider = flowRepositoryProvider;
      this.flowResponseServiceProvider = flowResponseServiceProvider;
      this.contextProvider = contextProvider;
   }
}
