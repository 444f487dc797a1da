/*
 * Dagger Android injector for MotionDevicePDPFragment; its Builder takes the fragment instance and
 * builds the injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.flow.MotionDevicePDPFragment;

import dagger.android.AndroidInjector;

public interface MotionDevicePDPFragmentSubcomponent extends AndroidInjector<MotionDevicePDPFragment> {
  abstract class Builder extends AndroidInjector.Builder<MotionDevicePDPFragment> {}
}
