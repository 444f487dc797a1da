/*
 * Dagger subcomponent that fills the @Inject members of a ShortCodeFragment through the inherited
 * inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.ice.ui.ShortCodeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface ShortCodeFragmentInjector extends AndroidInjector<ShortCodeFragment> {


  /**
   * The builder is seeded with the fragment, then builds.
   */
  @Subcomponent.Builder
  abstract class ShortCodeFragmentInjectorBuilder extends AndroidInjector.Builder<ShortCodeFragment> {
  }

}
