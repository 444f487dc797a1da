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
public final class AddressSuggestionProvider implements d.b.e_2<DeviceSwapViewModel> {
   private final h.a.a<LostDeviceMessageSource> analyticsProvider;
   private final h.a.a<ToggleStore> navigatorProvider;
   private final h.a.a<NAFFlowService> flowRepositoryProvider;
   private final h.a.a<OmniscriptNavigator> deviceSetupProvider;
   private final h.a.a<Context> contextProvider;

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
   public static AddressSuggestionProvider create(h.a.a<LostDeviceMessageSource> analyticsProvider, h.a.a<ToggleStore> navigatorProvider, h.a.a<NAFFlowService> flowRepositoryProvider, h.a.a<OmniscriptNavigator> deviceSetupProvider, h.a.a<Context> contextProvider) {
      return new AddressSuggestionProvider(analyticsProvider, navigatorProvider, flowRepositoryProvider, deviceSetupProvider, contextProvider);
   }

   public AddressSuggestionProvider(h.a.a<LostDeviceMessageSource> analyticsProvider, h.a.a<ToggleStore> navigatorProvider, h.a.a<NAFFlowService> flowRepositoryProvider, h.a.a<OmniscriptNavigator> deviceSetupProvider, h.a.a<Context> contextProvider) {
      this.analyticsProvider = analyticsProvider;
      this.navigatorProvider = navigatorProvider;
      this.flowRepositoryProvider = flowRepositoryProvider;
      this.deviceSetupProvider = deviceSetupProvider;
      this.contextProvider = contextProvider;
   }
}
