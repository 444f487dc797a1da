/*
 * Defines the states ShopFlowViewModel publishes: loading, error and success for info calls and
 * for CTA calls. The CTA states carry the index of the button that started them. Error states
 * default to GeneralError().
 */
package com.mirodor.flagship.shop.flow

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class ShopState : MessageState() {
    object InfoLoading : ShopState()
    data class InfoError(val error: GeneralError = GeneralError()) : ShopState()
    data class InfoSuccess(val response: NAFResponse) : ShopState()
    data class CtaLoading(val index: Int) : ShopState()
    data class CtaError(val index: Int, val error: GeneralError = GeneralError()) : ShopState()
    data class CtaSuccess(val index: Int, val response: NAFResponse) : ShopState()
}
