/*
 * Declares the injector that fills ServiceSignupCompleteActivity's dependencies, which its nested
 * AndroidInjector.Builder creates for each given instance.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.ServiceSignupCompleteActivity;

import dagger.android.AndroidInjector;

public interface ServiceSignupCompleteActivitySubcomponent extends AndroidInjector<ServiceSignupCompleteActivity> {
    abstract class Builder extends AndroidInjector.Builder<ServiceSignupCompleteActivity> {}
}
