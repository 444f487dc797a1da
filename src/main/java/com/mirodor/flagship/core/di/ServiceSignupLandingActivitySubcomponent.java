/*
 * Declares the injector that fills ServiceSignupLandingActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupLandingActivity;

import dagger.android.AndroidInjector;

public interface ServiceSignupLandingActivitySubcomponent extends AndroidInjector<ServiceSignupLandingActivity> {
    abstract class Builder extends AndroidInjector.Builder<ServiceSignupLandingActivity> {}
}
