/*
 * Reports itself enabled exactly when DimensionsKt.isEmulator returns true.
 */
package com.mirodor.flagship.core.safety;

import com.mirodor.flagship.core.util.DimensionsKt;

public final class SafetyCheck implements SafetyChecker {

    @Override
    public boolean isEnabled() {
        return DimensionsKt.isEmulator();
    }
}
