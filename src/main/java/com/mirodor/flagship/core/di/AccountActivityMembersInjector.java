/*
 * Dagger subcomponent that fills the @Inject members of an AccountOverviewFragment through the
 * inherited inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.AccountOverviewFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface AccountActivityMembersInjector extends AndroidInjector<AccountOverviewFragment> {

  /**
   * The builder is seeded with the fragment instance before build.
   */
  @Subcomponent.Builder
  abstract class AccountActivityMembersInjectorBuilder extends AndroidInjector.Builder<AccountOverviewFragment> {

  }
}
