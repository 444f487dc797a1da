/*
 * Dagger subcomponent that injects the @Inject members of a SpreadTheWordActivity through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.SpreadTheWordActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface SpreadTheWordActivityInjector extends AndroidInjector<SpreadTheWordActivity> {

  /**
   * The builder takes the activity as its seed, then builds.
   */
  @Subcomponent.Builder
  abstract class SpreadTheWordActivityInjectorBuilder extends AndroidInjector.Builder<SpreadTheWordActivity> {
  }
}
