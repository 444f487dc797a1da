/*
 * Declares the injector that fills GivingPaymentHelpMessageActivity's dependencies, which its
 * nested AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingPaymentHelpMessageActivity;

import dagger.android.AndroidInjector;

public interface GivingPaymentHelpMessageActivitySubcomponent extends AndroidInjector<GivingPaymentHelpMessageActivity> {
    abstract class Builder extends AndroidInjector.Builder<GivingPaymentHelpMessageActivity> {}
}
