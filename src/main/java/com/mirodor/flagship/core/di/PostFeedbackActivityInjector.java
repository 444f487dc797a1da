/*
 * Dagger subcomponent that fills the @Inject members of a PostFeedbackActivity when inject is
 * called.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.care.ui.PostFeedbackActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PostFeedbackActivityInjector extends AndroidInjector<PostFeedbackActivity> {

  /**
   * The builder is seeded with the activity, then builds.
   */
  @Subcomponent.Builder
  abstract class PostFeedbackActivityInjectorBuilder extends AndroidInjector.Builder<PostFeedbackActivity> {
  }

}
