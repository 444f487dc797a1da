package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.util.ContextInjector;

/**
 * Supplies a new AutopayViewModel per get(), built from the PaymentApi fetched at that call.
 */
public final class DeviceSetupProvider implements d.b.e_2<AutopayViewModel> {
   private final h.a.a<PaymentApi> repositoryProvider;
   private final h.a.a<Context> contextProvider;

   @Override
   public AutopayViewModel get() {
      AutopayViewModel instance = new AutopayViewModel(this.repositoryProvider.get());
      // The context is injected only after the constructor returns.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static DeviceSetupProvider create(h.a.a<PaymentApi> repositoryProvider, h.a.a<Context> contextProvider) {
      return new DeviceSetupProvider(repositoryProvider, contextProvider);
   }

   public DeviceSetupProvider(h.a.a<PaymentApi> repositoryProvider, h.a.a<Context> contextProvider) {
      this.repositoryProvider = repositoryProvider;
      this.contextProvider = contextProvider;
   }
}
