package com.mirodor.flagship.shop.paymentflow

import com.mirodor.flagship.shop.paymentflow.ReviewScreenFragment.PaymentOption
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

/**
 * Every screen state goes out as one of these; objects carry no data, while data classes carry one
 * call's response or error.
 */
sealed class PaymentUiState : MessageState() {

    object Loading : PaymentUiState()
    object Idle : PaymentUiState()
    object Busy : PaymentUiState()
    object Submitting : PaymentUiState()
    object Starting2 : PaymentUiState()
    object SameCard : PaymentUiState()
    object AnotherCard : PaymentUiState()
    object CardCleared : PaymentUiState()
    object CardSelected : PaymentUiState()
    object Deselected : PaymentUiState()
    object AllSelected : PaymentUiState()

    /**
     * The default GeneralError lets collectDeviceData report a failure without passing on its
     * cause.
     */
    data class InfoError(val error: GeneralError = GeneralError()) : PaymentUiState()
    data class CtaError(val error: GeneralError) : PaymentUiState()
    data class CtaSuccess(val response: NAFResponse) : PaymentUiState()
    data class InfoSuccess(val response: NAFResponse) : PaymentUiState()
    data class InfoPaymentSuccess(val response: NAFResponse) : PaymentUiState()
    data class DisplayCta(val ctaEnum: PaymentOption) : PaymentUiState()
    /**
     * Sent instead of CtaSuccess only for a CACHE action whose destination is "wallet".
     */
    data class WalletPaymentCalls(val response: NAFResponse, val id: String?) : PaymentUiState()
    data class PaymentMethodUpdateSuccess(val resourceId: Int) : PaymentUiState()
    data class GetDeviceData(val deviceData: String) : PaymentUiState()
}
