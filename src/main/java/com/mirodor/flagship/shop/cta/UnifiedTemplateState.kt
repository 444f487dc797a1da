/*
 * States that ShopViewModel emits through uiModel: Idle from resetState, Started or Loading before
 * a call, then a success variant carrying the NAFResponse or an error variant carrying the
 * GeneralError.
 */
package com.mirodor.flagship.shop.cta

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

/**
 * UI Model State for ShopViewModel
 */
sealed class UnifiedTemplateState : MessageState(){
    object Idle : UnifiedTemplateState()
    object Started : UnifiedTemplateState()
    object Loading : UnifiedTemplateState()
    data class CtaSuccess(val response: NAFResponse) : UnifiedTemplateState()
    data class CtaError(val error: GeneralError) : UnifiedTemplateState()
    data class InfoSuccess(val response: NAFResponse) : UnifiedTemplateState()
    data class InfoError(val error: GeneralError) : UnifiedTemplateState()
    data class ReviewOrderCtaSuccess(val response: NAFResponse) : UnifiedTemplateState()
}
