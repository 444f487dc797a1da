/*
 * Dagger subcomponent that injects the @Inject members of a PrivacyAndSecurityFragment through
 * AndroidInjector's inject method.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.account.ui.PrivacyAndSecurityFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface PrivacyAndSecurityFragmentInjector extends AndroidInjector<PrivacyAndSecurityFragment> {

  /**
   * The builder is seeded with the fragment instance before build.
   */
  @Subcomponent.Builder
  abstract class PrivacyAndSecurityFragmentInjectorBuilder extends AndroidInjector.Builder<PrivacyAndSecurityFragment> {
  }
}
