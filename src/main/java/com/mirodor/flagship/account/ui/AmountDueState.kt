/*
 * Sealed states for an amount-due flow: the amount as a BigDecimal, an error with a default
 * GeneralError, and processing, completed and dismissed markers.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import java.math.BigDecimal

sealed class AmountDueState : MessageState() {
    data class AmountDueInfo(val amountDue: BigDecimal) : AmountDueState()
    data class Error(val error: GeneralError = GeneralError()) : AmountDueState()

    object Processing : AmountDueState()
    object Completed : AmountDueState()
    object Dismissed : AmountDueState()
}
