/*
 * Dagger subcomponent that fills the @Inject members of a PromptDialogFragment when inject runs on
 * it.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.ui.dialog.PromptDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PromptDialogFragmentInjector extends AndroidInjector<PromptDialogFragment> {

  /**
   * The builder takes the dialog fragment as its seed, then builds.
   */
  @Subcomponent.Builder
  abstract class PromptDialogFragmentInjectorBuilder extends AndroidInjector.Builder<PromptDialogFragment> {
  }

}
