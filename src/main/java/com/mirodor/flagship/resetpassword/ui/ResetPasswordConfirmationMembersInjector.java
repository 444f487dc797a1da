package com.mirodor.flagship.resetpassword.ui;

import java.util.Set;

public final class ResetPasswordConfirmationMembersInjector {
   /**
    * Stores the set itself as resetPasswordNavigationSet; it is not copied.
    */
   public static void injectAccountStatuses(ResetPasswordConfirmationActivity instance, Set<AccountStatusSource> accountStatuses) {
      instance.resetPasswordNavigationSet = accountStatuses;
   }
}
