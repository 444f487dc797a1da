/*
 * Dagger subcomponent that injects the @Inject members of a GroupRequestAcceptedActivity when
 * inject runs.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupRequestAcceptedActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GroupRequestAcceptedSubcomponent  extends AndroidInjector<GroupRequestAcceptedActivity> {

  /**
   * The builder takes the activity as its seed, then builds.
   */
  @Subcomponent.Builder
  abstract class GroupRequestAcceptedSubcomponentBuilder extends AndroidInjector.Builder<GroupRequestAcceptedActivity> {
  }
}
