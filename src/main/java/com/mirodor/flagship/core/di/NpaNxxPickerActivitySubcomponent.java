/*
 * Dagger Android injector for NpaNxxPickerActivity; its Builder takes the activity instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.newnumber.ui.NpaNxxPickerActivity;

import dagger.android.AndroidInjector;

public interface NpaNxxPickerActivitySubcomponent extends AndroidInjector<NpaNxxPickerActivity> {
  abstract class Builder extends AndroidInjector.Builder<NpaNxxPickerActivity> {}
}
