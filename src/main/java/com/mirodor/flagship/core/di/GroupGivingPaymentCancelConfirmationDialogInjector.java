/*
 * Dagger subcomponent that injects the @Inject members of a
 * GroupGivingPaymentCancelConfirmationDialog through the inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.GroupGivingPaymentCancelConfirmationDialog;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface GroupGivingPaymentCancelConfirmationDialogInjector extends AndroidInjector<GroupGivingPaymentCancelConfirmationDialog> {

  /**
   * The builder is seeded with the dialog instance, then builds the injector.
   */
  @Subcomponent.Builder
  abstract class GroupGivingPaymentCancelConfirmationDialogInjectorBuilder extends AndroidInjector.Builder<GroupGivingPaymentCancelConfirmationDialog> {
  }

}
