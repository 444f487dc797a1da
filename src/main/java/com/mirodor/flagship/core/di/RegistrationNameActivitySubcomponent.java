/*
 * Dagger Android injector for RegistrationNameActivity; its Builder takes the activity instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.registration.ui.RegistrationNameActivity;

import dagger.android.AndroidInjector;

public interface RegistrationNameActivitySubcomponent extends AndroidInjector<RegistrationNameActivity> {
  abstract class Builder extends AndroidInjector.Builder<RegistrationNameActivity> {}
}
