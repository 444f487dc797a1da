/*
 * Callback that ServiceClient invokes when a service reply carries the securityBreach flag.
 */
package com.soltefen.mobile.config;

public interface SecurityBreachListener {
    void onSecurityBreach();
}
