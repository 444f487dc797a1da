/*
 * Dagger subcomponent that injects the @Inject members of a GroupAllMembersDeclineActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupAllMembersDeclineActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface GroupAllMembersDeclineActivityInjector extends AndroidInjector<GroupAllMembersDeclineActivity> {

  /**
   * The builder is seeded with the activity, then builds.
   */
  @Subcomponent.Builder
  abstract class GroupAllMembersDeclineActivityInjectorBuilder extends AndroidInjector.Builder<GroupAllMembersDeclineActivity> {
  }

}
