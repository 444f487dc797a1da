/*
 * Stateless singleton whose getStatus always returns ACTIVE; the private constructor leaves
 * INSTANCE as the way to obtain one.
 */
package com.mirodor.flagship.resetpassword.ui;

public final class ActiveStatusProvider implements AccountStatusSource {
   public static final ActiveStatusProvider INSTANCE = new ActiveStatusProvider();

   private ActiveStatusProvider() {
   }

   @Override
   public AccountStatus getStatus() {
      return AccountStatus.ACTIVE;
   }
}
