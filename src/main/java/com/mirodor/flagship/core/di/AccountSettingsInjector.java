/*
 * Dagger subcomponent that injects the @Inject members of a GroupEditFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.GroupEditFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface AccountSettingsInjector extends AndroidInjector<GroupEditFragment> {

  /**
   * The builder is seeded with the fragment before build.
   */
  @Subcomponent.Builder
  abstract class AccountSettingsSubcomponentBase extends AndroidInjector.Builder<GroupEditFragment> {

  }

}
