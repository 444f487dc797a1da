/*
 * Dagger factory that builds a new AutopayViewModel on each get call from a PaymentApi, then sets
 * its Context through ContextInjector before returning. Both providers are fixed at construction.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import android.content.Context;

import app.payment.service.PaymentApi;
import com.mirodor.flagship.core.util.ContextInjector;

public final class DeviceSetupProvider implements dagger.internal.Factory<AutopayViewModel> {
   private final javax.inject.Provider<PaymentApi> paymentRepositoryProvider;
   private final javax.inject.Provider<Context> contextProvider;

   @Override
   public AutopayViewModel get() {
      AutopayViewModel instance = new AutopayViewModel(this.paymentRepositoryProvider.get());
      // Happens after the constructor, so AutopayViewModel cannot use the Context while it is
      // being built; get returns only after the injection.
      ContextInjector.injectContext(instance, this.contextProvider.get());
      return instance;
   }

   public static DeviceSetupProvider create(javax.inject.Provider<PaymentApi> paymentRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      return new DeviceSetupProvider(paymentRepositoryProvider, contextProvider);
   }

   public DeviceSetupProvider(javax.inject.Provider<PaymentApi> paymentRepositoryProvider, javax.inject.Provider<Context> contextProvider) {
      this.paymentRepositoryProvider = paymentRepositoryProvider;
      this.contextProvider = contextProvider;
   }
}
