/*
 * Dagger Android injector for MotionDeviceGridwallFragment; its nested Builder receives the
 * fragment instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.motiondevicegridwall.MotionDeviceGridwallFragment;

import dagger.android.AndroidInjector;

public interface MotionDeviceGridwallFragmentSubcomponent extends AndroidInjector<MotionDeviceGridwallFragment> {
  abstract class Builder extends AndroidInjector.Builder<MotionDeviceGridwallFragment> {}
}
