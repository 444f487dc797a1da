/*
 * Sealed set of states for a switch-screen action: Idle before the call, then success carrying the
 * response, or error.
 */
package com.mirodor.flagship.shop.switchscreen

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CtaState : MessageState() {
    object Idle : CtaState()
    data class CtaError(val error: GeneralError) : CtaState()
    data class CtaSuccess(val response: NAFResponse) : CtaState()
}
