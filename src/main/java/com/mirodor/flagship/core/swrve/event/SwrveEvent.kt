/*
 * A fixed set of analytics events, each a singleton holding the name that
 * SwrveEventHandler.onEvent sends to Swrve after a one-second delay.
 */
package com.mirodor.flagship.core.swrve.event

sealed class SwrveEvent(val eventInfo: SwrveEventInfo) {
    object SignupComplete : SwrveEvent(SwrveEventInfo("signup.complete"))
    object SigninComplete: SwrveEvent(SwrveEventInfo("signin.complete"))
    object ActivationComplete: SwrveEvent(SwrveEventInfo("activation.complete"))
    object PurchaseComplete: SwrveEvent(SwrveEventInfo("purchase.complete"))
    object HomeScreen: SwrveEvent(SwrveEventInfo("home_screen"))
    object EmptyEvent: SwrveEvent(SwrveEventInfo(""))
}
