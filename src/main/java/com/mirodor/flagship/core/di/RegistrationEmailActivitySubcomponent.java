/*
 * Dagger Android injector for RegistrationEmailActivity; its Builder takes the activity instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.registration.ui.RegistrationEmailActivity;

import dagger.android.AndroidInjector;

public interface RegistrationEmailActivitySubcomponent extends AndroidInjector<RegistrationEmailActivity> {
  abstract class Builder extends AndroidInjector.Builder<RegistrationEmailActivity> {}
}
