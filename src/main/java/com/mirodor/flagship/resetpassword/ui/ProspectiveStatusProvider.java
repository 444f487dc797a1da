/*
 * Stateless singleton whose getStatus always returns PROSPECTIVE; the private constructor leaves
 * INSTANCE as the way to obtain one.
 */
package com.mirodor.flagship.resetpassword.ui;

public final class ProspectiveStatusProvider implements AccountStatusSource {
   public static final ProspectiveStatusProvider INSTANCE = new ProspectiveStatusProvider();

   private ProspectiveStatusProvider() {
   }

   @Override
   public AccountStatus getStatus() {
      return AccountStatus.PROSPECTIVE;
   }
}
