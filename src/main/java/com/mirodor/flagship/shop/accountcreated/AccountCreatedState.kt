package com.mirodor.flagship.shop.accountcreated

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

/**
 * States of the account-created CTA call: Loading while it runs, then CtaSuccess with the flow
 * response or CtaError with a general error.
 */
sealed class AccountCreatedState : FlowTemplateContent() {
    data class CtaSuccess(val response: NAFResponse) : AccountCreatedState()
    data class CtaError(val error: GeneralError) : AccountCreatedState()
    object Loading : AccountCreatedState()
}
