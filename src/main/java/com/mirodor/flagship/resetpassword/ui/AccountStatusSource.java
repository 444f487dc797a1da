/*
 * Contract for objects that report a single AccountStatus through getStatus.
 */
package com.mirodor.flagship.resetpassword.ui;

public interface AccountStatusSource {
   AccountStatus getStatus();
}
