/*
 * Single-method contract reporting whether a check is currently enabled.
 */
package com.mirodor.flagship.core.safety;

public interface SafetyChecker {
    boolean isEnabled();
}
