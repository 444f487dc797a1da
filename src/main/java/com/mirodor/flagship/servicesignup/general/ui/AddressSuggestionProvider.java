package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.cart.OmniscriptNavigator;
import com.mirodor.flagship.core.messages.LostDeviceMessageSource;
import com.mirodor.flagship.core.toggle.ToggleStore;
import com.mirodor.flagship.core.util.ContextInjector;
import com.mirodor.flagship.flow.repository.NAFFlowService;

/**
 * Produces a new DeviceSwapViewModel per get(), from four dependencies fetched at call time plus a
 * context set afterwards.
 */
public final class AddressSuggestionProvider implements dagger.internal.Factory<DeviceSwapViewModel> {
   private final javax.inject.Provider<LostDeviceMessageSource> analyticsProvider;
   private final javax.inject.Provider<ToggleStore> navigatorProvider;
   private final javax.inject.Provider<NAFFlowService> flowRepositoryProvider;
   private final javax.inject.Provider<OmniscriptNavigator> deviceSetupProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public DeviceSwapViewModel get() {
      // Passed positionally as LostDeviceMessageSource, ToggleStore, NAFFlowService, then
      // OmniscriptNavigator; go by these types, not the field names.
      DeviceSwapViewModel instance = new DeviceSwapViewModel(this.analyticsProvider.get(), this.navigatorProvider.get(), this.flowRepositoryProvider.get(), this.deviceSetupProvider.get());
      // The context is not available inside the view model constructor.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   /**
    * Parameters follow the same order as the constructor.
    */
   public static AddressSuggestionProvider create(javax.inject.Provider<LostDeviceMessageSource> analyticsProvider, javax.inject.Provider<ToggleStore> navigatorProvider, javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<OmniscriptNavigator> deviceSetupProvider, javax.inject.Provider<Context> contextProvider) {
      return new AddressSuggestionProvider(analyticsProvider, navigatorProvider, flowRepositoryProvider, deviceSetupProvider, contextProvider);
   }

   public AddressSuggestionProvider(javax.inject.Provider<LostDeviceMessageSource> analyticsProvider, javax.inject.Provider<ToggleStore> navigatorProvider, javax.inject.Provider<NAFFlowService> flowRepositoryProvider, javax.inject.Provider<OmniscriptNavigator> deviceSetupProvider, javax.inject.Provider<Context> contextProvider) {
      this.analyticsProvider = analyticsProvider;
      this.navigatorProvider = navigatorProvider;
      this.flowRepositoryProvider = flowRepositoryProvider;
      this.deviceSetupProvider = deviceSetupProvider;
      this.contextProvider = contextProvider;
   }
}
