/*
 * Defines the states a payment screen can be sent, all subclassing MessageState. Parameterless
 * objects mark progress, card choice and showing or hiding the card-payment section. Data classes
 * carry a NAFResponse, a GeneralError, a chosen PaymentOption, a resource id or collected device
 * data. PaymentViewModel produces them by pushing them into a ConsumableLiveData that the screen
 * observes.
 */
package com.mirodor.flagship.shop.paymentflow

import com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment.PaymentOption
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class PaymentUiState : MessageState() {

    object Loading : PaymentUiState()
    object HideButtonLoading : PaymentUiState()
    object ShowButtonLoading : PaymentUiState()
    object Submitting : PaymentUiState()
    object GetDeviceData : PaymentUiState()
    object SameCard : PaymentUiState()
    object AnotherCard : PaymentUiState()
    object CardCleared : PaymentUiState()
    object CardSelected : PaymentUiState()
    object HideCardPayment : PaymentUiState()
    object ShowCardPayment : PaymentUiState()

    /**
     * The default GeneralError lets ActionError be built with no details, which the device-data
     * failure path in PaymentViewModel relies on.
     */
    data class ActionError(val error: GeneralError = GeneralError()) : PaymentUiState()
    data class SubmitOrderError(val error: GeneralError) : PaymentUiState()
    data class SubmitOrderResponse(val response: NAFResponse) : PaymentUiState()
    data class ActionResponse(val response: NAFResponse) : PaymentUiState()
    data class PaymentResponse(val response: NAFResponse) : PaymentUiState()
    data class PaymentOptionSelected(val paymentOption: PaymentOption) : PaymentUiState()
    /**
     * Sent instead of SubmitOrderResponse only for a CACHE action whose destination is "wallet".
     */
    data class WalletLoaded(val response: NAFResponse, val ctaId: String?) : PaymentUiState()
    data class ResourceSelected(val resourceId: Int) : PaymentUiState()
    data class DeviceDataCollected(val deviceData: String) : PaymentUiState()
}
