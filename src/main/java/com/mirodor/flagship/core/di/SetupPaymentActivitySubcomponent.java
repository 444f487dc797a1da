/*
 * Declares an injector for SetupPaymentActivity, which its nested AndroidInjector.Builder creates
 * for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.SetupPaymentActivity;

import dagger.android.AndroidInjector;

public interface SetupPaymentActivitySubcomponent extends AndroidInjector<SetupPaymentActivity> {
    abstract class Builder extends AndroidInjector.Builder<SetupPaymentActivity> {}
}
