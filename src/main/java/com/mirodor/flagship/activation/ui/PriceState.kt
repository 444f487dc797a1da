/*
 * Price states: loading, the first-month price plus a cold-SIM flag, or an error with a nullable
 * message.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.ui.MessageState

sealed class PriceState : MessageState() {
    object Loading : PriceState()
    data class Success(
        val firstMonthPrice: Double,
        val isColdSimUser: Boolean
    ) : PriceState()
    data class Error(val errorMsg: String?) : PriceState()
}
