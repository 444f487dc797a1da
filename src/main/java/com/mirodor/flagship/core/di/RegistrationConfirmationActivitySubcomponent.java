/*
 * Dagger Android injector for RegistrationConfirmationActivity; its nested Builder receives the
 * activity instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.registration.ui.RegistrationConfirmationActivity;

import dagger.android.AndroidInjector;

public interface RegistrationConfirmationActivitySubcomponent extends AndroidInjector<RegistrationConfirmationActivity> {
  abstract class Builder extends AndroidInjector.Builder<RegistrationConfirmationActivity> {}
}
