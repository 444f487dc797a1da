/*
 * Order outcomes for the view: success carries the device's UI model, and error defaults to a new
 * GeneralError. Both print under the short names Success and Error.
 */
package com.mirodor.flagship.account.ui

import app.device.upgrade.DeviceUiModel
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OrderResult : MessageState() {

    data class OrderSuccess(val orderInfo: DeviceUiModel): OrderResult() {
        override fun toString(): String = "Success(orderInfo=$orderInfo)"
    }

    data class OrderError(val error: GeneralError = GeneralError()): OrderResult() {
        override fun toString(): String = "Error(error=$error)"
    }
}
