/*
 * Declares an injector for CashPaymentFragment, which its nested AndroidInjector.Builder creates
 * for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.payment.ui.accesscode.CashPaymentFragment;

import dagger.android.AndroidInjector;

public interface PaymentOptionsSubcomponent extends AndroidInjector<CashPaymentFragment> {
    abstract class Builder extends AndroidInjector.Builder<CashPaymentFragment> {}
}
