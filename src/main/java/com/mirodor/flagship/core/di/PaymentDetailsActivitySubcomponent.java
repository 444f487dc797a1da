/*
 * Declares the injector that fills CashPaymentAccessCodeFragment's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.accesscode.CashPaymentAccessCodeFragment;

import dagger.android.AndroidInjector;

public interface PaymentDetailsActivitySubcomponent extends AndroidInjector<CashPaymentAccessCodeFragment> {
    abstract class Builder extends AndroidInjector.Builder<CashPaymentAccessCodeFragment> {}
}
