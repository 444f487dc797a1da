/*
 * Dagger subcomponent that fills the @Inject members of a PreactiveAccountFragment through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.PreactiveAccountFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PreactiveAccountFragmentInjector extends AndroidInjector<PreactiveAccountFragment> {

  /**
   * The builder takes the fragment as its seed instance, then builds.
   */
  @Subcomponent.Builder
  abstract class PreactiveAccountFragmentInjectorBuilder extends AndroidInjector.Builder<PreactiveAccountFragment> {
  }
}
