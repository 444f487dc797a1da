/*
 * Models the outcomes of two kinds of action. The CTA flow moves through Loading, Success and
 * Error, each carrying the LoadingButton involved, which may be null. The info flow moves through
 * InfoSuccess and InfoError, which carry no button. Idle holds nothing.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.MessageState

sealed class MotionDeviceGridwallState : MessageState() {
    object Idle : MotionDeviceGridwallState()

    data class Success(
        val cta: LoadingButton?,
        val slide: MotionDeviceGridwallCellView?,
        val response: NAFResponse
    ) : MotionDeviceGridwallState()

    /**
     * When no error is given, this defaults to a fresh GeneralError.
     */
    data class Error(
        val cta: LoadingButton?,
        val error: GeneralError = GeneralError()
    ) : MotionDeviceGridwallState()

    data class Loading(
        val cta: LoadingButton?
    ) : MotionDeviceGridwallState()

    data class InfoSuccess(
        val response: NAFResponse
    ) : MotionDeviceGridwallState()

    data class InfoError(
        val error: GeneralError = GeneralError()
    ) : MotionDeviceGridwallState()
}
