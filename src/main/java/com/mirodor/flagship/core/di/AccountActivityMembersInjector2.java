/*
 * Dagger subcomponent that fills the @Inject members of a CpniOptInFragment when inject is called
 * on it.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.CpniOptInFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface AccountActivityMembersInjector2 extends AndroidInjector<CpniOptInFragment> {

  /**
   * The inherited builder takes the fragment as its seed instance, then builds.
   */
  @Subcomponent.Builder
  abstract class AccountActivityMembersInjector2Builder extends AndroidInjector.Builder<CpniOptInFragment> {

  }
}
