/*
 * Declares an injector for PaymentErrorFragment, which its nested AndroidInjector.Builder creates
 * for a given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.PaymentErrorFragment;

import dagger.android.AndroidInjector;

public interface IceFlowSubcomponent extends AndroidInjector<PaymentErrorFragment> {
    abstract class Builder extends AndroidInjector.Builder<PaymentErrorFragment> {}
}
