/*
 * Assigns the given ServiceConfig reference straight to the fragment field with no null check, so
 * passing null leaves the field null.
 */
package com.mirodor.flagship.payment.ui.accesscode;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

/**
 * Fills CashPaymentFragment's environmentRepository field with a ServiceConfig.
 */
public final class PaymentFlowMembersInjector{
  public static void injectEnvironmentRepository(CashPaymentFragment instance,
      ServiceConfig environmentRepository) {
    instance.environmentRepository = environmentRepository;
  }
}
