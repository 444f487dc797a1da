/*
 * Dagger subcomponent that injects the @Inject members of a MaxAttemptDialogFragment through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.MaxAttemptDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface MaxAttemptDialogFragmentInjector extends AndroidInjector<MaxAttemptDialogFragment> {

  /**
   * The builder is seeded with the fragment, then builds.
   */
  @Subcomponent.Builder
  abstract class MaxAttemptDialogFragmentInjectorBuilder extends AndroidInjector.Builder<MaxAttemptDialogFragment> {
  }

}
