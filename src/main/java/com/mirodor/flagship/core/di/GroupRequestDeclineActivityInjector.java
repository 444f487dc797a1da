/*
 * Dagger subcomponent that injects the @Inject members of a GroupRequestDeclineActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupRequestDeclineActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GroupRequestDeclineActivityInjector extends AndroidInjector<GroupRequestDeclineActivity> {

  /**
   * The builder is seeded with the activity, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class GroupRequestDeclineActivityInjectorBuilder extends AndroidInjector.Builder<GroupRequestDeclineActivity> {
  }

}
