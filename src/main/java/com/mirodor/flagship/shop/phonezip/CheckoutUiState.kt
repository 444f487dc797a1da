/*
 * The closed set of states the checkout view model pushes to observers: loading toggles, start
 * markers emitted before a request, and success or error results carrying a flow response or a
 * general error.
 */
package com.mirodor.flagship.shop.phonezip

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CheckoutUiState: MessageState() {
    object Idle : CheckoutUiState()
    object Loading : CheckoutUiState()

    object Cleared : CheckoutUiState()
    object Started : CheckoutUiState()
    object InfoStarted : CheckoutUiState()


    object CtaAccepted : CheckoutUiState()
    object CtaDeclined : CheckoutUiState()

    data class CtaSubmitPhoneSuccess(val response: NAFResponse) : CheckoutUiState()
    data class CtaSuccess(val response: NAFResponse) : CheckoutUiState()
    data class InfoSuccess(val response: NAFResponse) : CheckoutUiState()
    /**
     * Both error states default to a GeneralError built with no arguments when no cause is given.
     */
    data class CtaError(val error: GeneralError = GeneralError()) : CheckoutUiState()
    data class InfoError(val error: GeneralError = GeneralError()) : CheckoutUiState()
    data class PosSuccess(val response: NAFResponse) : CheckoutUiState()
}
