/*
 * Dagger Android injector for DeviceNotCompatibleFragment; its Builder takes the fragment instance
 * and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.servicesignup.general.ui.DeviceNotCompatibleFragment;

import dagger.android.AndroidInjector;

public interface DeviceNotCompatibleFragmentSubcomponent extends AndroidInjector<DeviceNotCompatibleFragment> {
  abstract class Builder extends AndroidInjector.Builder<DeviceNotCompatibleFragment> {}
}
