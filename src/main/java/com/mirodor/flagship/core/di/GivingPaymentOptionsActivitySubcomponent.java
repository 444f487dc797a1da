/*
 * Declares the injector that fills GivingPaymentOptionsActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingPaymentOptionsActivity;

import dagger.android.AndroidInjector;

public interface GivingPaymentOptionsActivitySubcomponent extends AndroidInjector<GivingPaymentOptionsActivity> {
    abstract class Builder extends AndroidInjector.Builder<GivingPaymentOptionsActivity> {}
}
