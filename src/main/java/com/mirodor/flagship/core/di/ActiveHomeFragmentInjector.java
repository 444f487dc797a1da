/*
 * Dagger subcomponent that injects the @Inject members of an ActiveHomeFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.ActiveHomeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface ActiveHomeFragmentInjector extends AndroidInjector<ActiveHomeFragment> {

  /**
   * The builder is seeded with the fragment, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class ActiveHomeFragmentInjectorBuilder extends AndroidInjector.Builder<ActiveHomeFragment> {
  }
}
