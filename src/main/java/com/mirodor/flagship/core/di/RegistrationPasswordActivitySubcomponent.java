/*
 * Dagger Android injector for RegistrationPasswordActivity; its Builder takes the activity
 * instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.registration.ui.RegistrationPasswordActivity;

import dagger.android.AndroidInjector;

public interface RegistrationPasswordActivitySubcomponent extends AndroidInjector<RegistrationPasswordActivity> {
  abstract class Builder extends AndroidInjector.Builder<RegistrationPasswordActivity> {}
}
