/*
 * Two account states, prospective and active, reported by status sources.
 */
package com.mirodor.flagship.resetpassword.ui;

public enum AccountStatus {
   PROSPECTIVE,
   ACTIVE
}
