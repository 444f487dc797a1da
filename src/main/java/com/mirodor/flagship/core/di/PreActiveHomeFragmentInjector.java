/*
 * Dagger subcomponent that injects the @Inject members of a PreActiveHomeFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import app.flow.state.PreActiveHomeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PreActiveHomeFragmentInjector extends AndroidInjector <PreActiveHomeFragment>{

  /**
   * The builder is seeded with the fragment before build.
   */
  @Subcomponent.Builder
  abstract class PreActiveHomeFragmentInjectorBuilder extends AndroidInjector.Builder<PreActiveHomeFragment> {

  }
}
