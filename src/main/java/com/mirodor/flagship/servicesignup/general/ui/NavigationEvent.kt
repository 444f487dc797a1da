/*
 * One-shot navigation messages: go back, go forward, or launch the wrapped Android Intent.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Intent
import com.mirodor.flagship.core.ui.MessageState

sealed class NavigationEvent : MessageState() {
    object Back : NavigationEvent()
    object Proceed : NavigationEvent()
    data class IntentInfo(val intent: Intent) : NavigationEvent()
}
