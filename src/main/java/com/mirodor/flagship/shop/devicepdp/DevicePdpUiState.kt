/*
 * Screen states for device detail: loading, error or success for the page info, and the same three
 * for call-to-action requests.
 */
package com.mirodor.flagship.shop.devicepdp

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class DevicePdpUiState : MessageState() {

    object LoadingState : DevicePdpUiState()

    data class InfoError(
        val error: GeneralError = GeneralError()
    ) : DevicePdpUiState()

    data class InfoSuccess(
        val response: NAFResponse
    ) : DevicePdpUiState()

    /**
     * index tells which call-to-action this state belongs to.
     */
    data class CtaLoading(
        val index: Int
    ) : DevicePdpUiState()

    data class CtaError(
        val index: Int,
        val error: GeneralError = GeneralError()
    ) : DevicePdpUiState()

    data class CtaSuccess(
        val index: Int,
        val response: NAFResponse
    ) : DevicePdpUiState()
}
