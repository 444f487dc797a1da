/*
 * Defines the states an activation screen can report, each holding only what that state needs: a
 * short code, a general error, or the NAF response from a call-to-action or a finished flow.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.ice.model.ShortCode

/**
 * Because the class is sealed, a when over these states can cover every case without an else
 * branch.
 */
sealed class ActivationState : MessageState() {
    object Idle : ActivationState()
    object Reset : ActivationState()
    data class Error(
        val error: GeneralError = GeneralError()
    ) : ActivationState()

    data class ShortCodeData(
        val shortCode: ShortCode? = null
    ) : ActivationState()

    data class CtaError(
        val error: GeneralError
    ) : ActivationState()

    data class CtaSuccess(
        val response: NAFResponse
    ) : ActivationState()

    data class FlowSuccess(
        val response: NAFResponse
    ) : ActivationState()
}
