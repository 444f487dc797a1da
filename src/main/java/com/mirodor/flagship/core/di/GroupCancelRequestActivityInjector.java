/*
 * Dagger subcomponent that fills the @Inject members of a GroupCancelRequestActivity when inject
 * is called.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupCancelRequestActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface GroupCancelRequestActivityInjector extends AndroidInjector<GroupCancelRequestActivity> {

  /**
   * The builder takes the activity as its seed instance before build.
   */
  @Subcomponent.Builder
  abstract class GroupCancelRequestActivityInjectorBuilder extends AndroidInjector.Builder<GroupCancelRequestActivity> {
  }
}
