package com.mirodor.flagship.resetpassword.ui;

import java.util.Set;

public final class ResetPasswordConfirmationMembersInjector {
   /**
    * Stores the set itself; it is not copied.
    */
   public static void injectResetPasswordNavigationSet(ResetPasswordConfirmationActivity instance, Set<AccountStatusSource> resetPasswordNavigationSet) {
      instance.resetPasswordNavigationSet = resetPasswordNavigationSet;
   }
}
