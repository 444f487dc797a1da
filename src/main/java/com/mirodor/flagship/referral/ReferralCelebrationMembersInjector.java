/*
 * Puts the given ViewModelProvider.Factory into a ReferralCelebrationActivity field, overwriting
 * whatever was there, null included.
 */
package com.mirodor.flagship.referral;

import androidx.lifecycle.ViewModelProvider;

public final class ReferralCelebrationMembersInjector{
  public static void injectViewModelFactory(ReferralCelebrationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
