/*
 * Declares the injector that fills CashPaymentSuccessFragment's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.accesscode.CashPaymentSuccessFragment;

import dagger.android.AndroidInjector;

public interface PaymentMethodSubcomponent extends AndroidInjector<CashPaymentSuccessFragment> {
    abstract class Builder extends AndroidInjector.Builder<CashPaymentSuccessFragment> {}
}
