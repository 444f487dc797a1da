/*
 * Signup steps as Action values; unlike the other enums, they carry no label.
 */
package com.mirodor.flagship.core.analytics.events;

public enum SignupAction implements Action {
    Resume,
    DevicePurchaseContinue,
    DevicePurchaseSwitch,
    ByodContinue,
    ByodSwitch

    ;
}
