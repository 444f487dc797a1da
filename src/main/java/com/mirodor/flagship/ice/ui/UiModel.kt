/*
 * States the activation start-up activity renders, derived from MessageState. The objects carry no
 * data. The data classes carry an error, the device-lock flag, an intent to start, the
 * verification result or a flow response to open next.
 */
package com.mirodor.flagship.ice.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class UiModel : MessageState() {
    object Idle: UiModel()
    object LoaderDismissed: UiModel()
    object LoginError: UiModel()
    object LoaderCancelled : UiModel()

    data class Error(val error: GeneralError = GeneralError()) : UiModel()
    data class AccountData(val isDeviceLocked: Boolean): UiModel()
    data class IntentInfo(val intent: Intent): UiModel()
    data class VerificationState(val verified: Boolean): UiModel()
    data class FlowError(val error: GeneralError = GeneralError()) : UiModel()

    data class FlowSuccess(val response: NAFResponse): UiModel()
}
