/*
 * Defines the shop flow's screen states as a sealed hierarchy extending FlowTemplateContent, so a
 * when over them can be exhaustive.
 */
package com.mirodor.flagship.shop.flow2

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ShopViewState : FlowTemplateContent() {
    /**
     * Every Cta state carries an Int index, and the error defaults to a new GeneralError when none
     * is passed.
     */
    data class CtaError(val index: Int, val error: GeneralError = GeneralError()) : ShopViewState()
    data class CtaLoading(val index: Int) : ShopViewState()
    data class CtaSuccess(val index: Int, val response: NAFResponse) : ShopViewState()
    data class InfoError(val error: GeneralError = GeneralError()) : ShopViewState()
    data class InfoSuccess(val response: NAFResponse) : ShopViewState()
    object Hidden : ShopViewState()
}
