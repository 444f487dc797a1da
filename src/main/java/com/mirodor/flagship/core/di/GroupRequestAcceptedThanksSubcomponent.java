/*
 * Dagger subcomponent that fills the @Inject members of a GroupRequestAcceptedThanksActivity
 * through the inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupRequestAcceptedThanksActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GroupRequestAcceptedThanksSubcomponent extends AndroidInjector<GroupRequestAcceptedThanksActivity> {

  /**
   * The builder is seeded with the activity instance before build.
   */
  @Subcomponent.Builder
  abstract class GroupRequestAcceptedThanksSubcomponentBuilder extends AndroidInjector.Builder<GroupRequestAcceptedThanksActivity> {
  }
}
