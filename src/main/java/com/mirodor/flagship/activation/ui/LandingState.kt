/*
 * States emitted by the landing screen view model: idle before the intent resolves, the resolved
 * intent, or a failure.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class LandingState: MessageState() {
    object LandingIdle : LandingState()
    data class IntentInfo(val intent: Intent) : LandingState()

    data class Error(val error: GeneralError = GeneralError()) : LandingState()
}
