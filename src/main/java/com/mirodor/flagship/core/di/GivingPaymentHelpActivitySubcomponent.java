/*
 * Declares the injector that fills GivingPaymentHelpActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingPaymentHelpActivity;

import dagger.android.AndroidInjector;

public interface GivingPaymentHelpActivitySubcomponent extends AndroidInjector<GivingPaymentHelpActivity> {
    abstract class Builder extends AndroidInjector.Builder<GivingPaymentHelpActivity> {}
}
