/*
 * Navigation outcome events with the same shape as the landing states: an idle marker, a resolved
 * intent, or an error with a default-built general error.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class NavigationEvent2: MessageState() {
    object NavigationIdle : NavigationEvent2()
    data class IntentInfo(val intent: Intent) : NavigationEvent2()

    data class Error(val error: GeneralError = GeneralError()) : NavigationEvent2()
}
