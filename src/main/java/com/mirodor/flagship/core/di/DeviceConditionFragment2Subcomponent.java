/*
 * Dagger Android injector for DeviceConditionFragment2; its Builder accepts the fragment and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import app.device.upgrade.DeviceConditionFragment2;

import dagger.android.AndroidInjector;

public interface DeviceConditionFragment2Subcomponent extends AndroidInjector<DeviceConditionFragment2> {
  abstract class Builder extends AndroidInjector.Builder<DeviceConditionFragment2> {}
}
