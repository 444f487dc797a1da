/*
 * Declares the injector that fills GivingHelpPaymentDeclineActivity's dependencies, which its
 * nested AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GivingHelpPaymentDeclineActivity;

import dagger.android.AndroidInjector;

public interface GivingHelpPaymentDeclineActivitySubcomponent extends AndroidInjector<GivingHelpPaymentDeclineActivity> {
    abstract class Builder extends AndroidInjector.Builder<GivingHelpPaymentDeclineActivity> {}
}
