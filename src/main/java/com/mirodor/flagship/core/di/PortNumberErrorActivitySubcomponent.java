/*
 * Declares the injector that fills PortNumberErrorActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.PortNumberErrorActivity;

import dagger.android.AndroidInjector;

public interface PortNumberErrorActivitySubcomponent extends AndroidInjector<PortNumberErrorActivity> {
    abstract class Builder extends AndroidInjector.Builder<PortNumberErrorActivity> {}
}
