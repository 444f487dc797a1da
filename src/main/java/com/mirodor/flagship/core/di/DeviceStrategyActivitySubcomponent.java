/*
 * Dagger Android injector for DeviceStrategyActivity; its Builder takes the activity instance and
 * builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.DeviceStrategyActivity;

import dagger.android.AndroidInjector;

public interface DeviceStrategyActivitySubcomponent extends AndroidInjector<DeviceStrategyActivity> {
  abstract class Builder extends AndroidInjector.Builder<DeviceStrategyActivity> {}
}
