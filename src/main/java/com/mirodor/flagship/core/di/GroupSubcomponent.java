/*
 * Declares the injector that fills GivingPaymentConfirmationFragment's dependencies, which its
 * nested AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingPaymentConfirmationFragment;

import dagger.android.AndroidInjector;

public interface GroupSubcomponent extends AndroidInjector<GivingPaymentConfirmationFragment> {
    abstract class Builder extends AndroidInjector.Builder<GivingPaymentConfirmationFragment> {}
}
