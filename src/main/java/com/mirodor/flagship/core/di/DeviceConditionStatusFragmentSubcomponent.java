/*
 * Dagger Android injector for DeviceConditionStatusFragment; its Builder takes the fragment
 * instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import app.device.upgrade.DeviceConditionStatusFragment;

import dagger.android.AndroidInjector;

public interface DeviceConditionStatusFragmentSubcomponent extends AndroidInjector<DeviceConditionStatusFragment> {
  abstract class Builder extends AndroidInjector.Builder<DeviceConditionStatusFragment> {}
}
