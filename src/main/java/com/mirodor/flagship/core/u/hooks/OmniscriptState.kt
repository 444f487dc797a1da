/*
 * States for opening the omniscript web view: Idle, an IntentInfo holding the Intent to launch, or
 * Error.
 */
package com.mirodor.flagship.core.u.hooks

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OmniscriptState : MessageState() {
    object Idle : OmniscriptState()
    data class IntentInfo(val webViewIntent: Intent) : OmniscriptState()
    data class Error(val error: GeneralError = GeneralError()) : OmniscriptState()
}
