/*
 * Dagger subcomponent that injects the @Inject members of an AtomicFragment through
 * AndroidInjector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.shop.atomic.AtomicFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ShopFragmentMembersInjector extends AndroidInjector<AtomicFragment> {

  /**
   * The builder is seeded with the fragment before build.
   */
  @Subcomponent.Builder
  abstract class ShopFragmentMembersInjectorBuilder extends AndroidInjector.Builder<AtomicFragment> {
  }
}
