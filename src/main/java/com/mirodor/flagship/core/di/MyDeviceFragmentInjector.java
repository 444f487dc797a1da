/*
 * Dagger subcomponent that injects the @Inject members of a MyDeviceFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import app.device.upgrade.MyDeviceFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface MyDeviceFragmentInjector extends AndroidInjector<MyDeviceFragment> {

  /**
   * The builder is seeded with the fragment before build.
   */
  @Subcomponent.Builder
  abstract class MyDeviceFragmentInjectorBuilder extends AndroidInjector.Builder<MyDeviceFragment> {

  }
}
