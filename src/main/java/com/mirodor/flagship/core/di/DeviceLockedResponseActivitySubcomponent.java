/*
 * Dagger Android injector for DeviceLockedResponseActivity; its nested Builder receives the
 * activity instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.portnumber.ui.DeviceLockedResponseActivity;

import dagger.android.AndroidInjector;

public interface DeviceLockedResponseActivitySubcomponent extends AndroidInjector<DeviceLockedResponseActivity> {
  abstract class Builder extends AndroidInjector.Builder<DeviceLockedResponseActivity> {}
}
