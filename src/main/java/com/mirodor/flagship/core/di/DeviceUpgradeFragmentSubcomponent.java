/*
 * Dagger Android injector for DeviceUpgradeFragment; its Builder takes the fragment and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import app.device.upgrade.DeviceUpgradeFragment;

import dagger.android.AndroidInjector;

public interface DeviceUpgradeFragmentSubcomponent extends AndroidInjector<DeviceUpgradeFragment> {
  abstract class Builder extends AndroidInjector.Builder<DeviceUpgradeFragment> {}
}
