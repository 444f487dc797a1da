package com.mirodor.flagship.payment.ui.accesscode;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

/**
 * The method name mentions an account repository, but it fills the environmentRepository field
 * with a ServiceConfig.
 */
public final class PaymentFlowMembersInjector{
  public static void injectAccountRepository(CashPaymentFragment instance,
      ServiceConfig environmentRepository) {
    // Assigns directly, so the field must stay non-private and writable.
    instance.environmentRepository = environmentRepository;
  }
}
