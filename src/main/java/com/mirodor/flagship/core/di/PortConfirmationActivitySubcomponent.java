/*
 * Declares the injector that fills PortConfirmationActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortConfirmationActivity;

import dagger.android.AndroidInjector;

public interface PortConfirmationActivitySubcomponent extends AndroidInjector<PortConfirmationActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortConfirmationActivity> {}
}
