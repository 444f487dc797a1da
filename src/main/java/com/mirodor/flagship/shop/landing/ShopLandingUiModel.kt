/*
 * Three outcomes of loading the shop landing endpoint: in progress, failed with a GeneralError
 * that defaults when none is given, or succeeded with the flow response.
 */
package com.mirodor.flagship.shop.landing

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ShopLandingUiModel : FlowTemplateContent() {
    object Loading : ShopLandingUiModel()
    data class Error(val error: GeneralError = GeneralError()) : ShopLandingUiModel()
    data class Success(val response: NAFResponse) : ShopLandingUiModel()
}
