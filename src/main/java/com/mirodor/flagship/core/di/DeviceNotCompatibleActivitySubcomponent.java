/*
 * Dagger Android injector for DeviceNotCompatibleActivity; its Builder takes the activity instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleActivity;

import dagger.android.AndroidInjector;

public interface DeviceNotCompatibleActivitySubcomponent extends AndroidInjector<DeviceNotCompatibleActivity> {
  abstract class Builder extends AndroidInjector.Builder<DeviceNotCompatibleActivity> {}
}
