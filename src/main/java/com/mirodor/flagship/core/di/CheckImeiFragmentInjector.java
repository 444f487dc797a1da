/*
 * Dagger subcomponent that fills the @Inject members of a CheckImeiFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import app.seltanix.CheckImeiFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface CheckImeiFragmentInjector extends AndroidInjector<CheckImeiFragment> {

  /**
   * The builder is seeded with the fragment instance before build.
   */
  @Subcomponent.Builder
  abstract class CheckImeiFragmentInjectorBuilder extends AndroidInjector.Builder<CheckImeiFragment> {
  }
}
