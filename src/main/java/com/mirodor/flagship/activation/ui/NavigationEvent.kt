/*
 * Navigation message states: idle, an Intent to launch, or a done marker.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import com.mirodor.flagship.core.ui.MessageState

sealed class NavigationEvent : MessageState() {
    object Idle : NavigationEvent()
    data class IntentInfo(val intent: Intent) : NavigationEvent()
    object Done : NavigationEvent()
}
