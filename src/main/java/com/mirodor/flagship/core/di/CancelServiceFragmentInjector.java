/*
 * Dagger subcomponent that fills the @Inject members of a CancelServiceFragment through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.cancelservice.CancelServiceFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface CancelServiceFragmentInjector extends AndroidInjector<CancelServiceFragment> {

  /**
   * The builder is seeded with the fragment before build.
   */
  @Subcomponent.Builder
  abstract class CancelServiceFragmentInjectorBuilder extends AndroidInjector.Builder<CancelServiceFragment> {
  }
}
