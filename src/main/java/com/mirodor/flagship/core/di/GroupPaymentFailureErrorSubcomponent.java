/*
 * Dagger subcomponent that fills the @Inject members of a GroupPaymentFailureErrorActivity through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupPaymentFailureErrorActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface GroupPaymentFailureErrorSubcomponent extends AndroidInjector<GroupPaymentFailureErrorActivity> {

  /**
   * The builder is seeded with the activity before build.
   */
  @Subcomponent.Builder
  abstract class GroupPaymentFailureErrorSubcomponentBuilder extends AndroidInjector.Builder<GroupPaymentFailureErrorActivity> {
  }
}
