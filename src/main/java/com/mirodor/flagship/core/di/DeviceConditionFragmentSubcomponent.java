/*
 * Dagger Android injector for DeviceConditionFragment; its Builder accepts the fragment and builds
 * the injector.
 */
package com.mirodor.flagship.core.di;

import app.device.upgrade.DeviceConditionFragment;

import dagger.android.AndroidInjector;

public interface DeviceConditionFragmentSubcomponent extends AndroidInjector<DeviceConditionFragment> {
  abstract class Builder extends AndroidInjector.Builder<DeviceConditionFragment> {}
}
