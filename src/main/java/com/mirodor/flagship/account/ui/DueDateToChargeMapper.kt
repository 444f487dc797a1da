/*
 * Reduces a DueDate to only its charge amount, wrapped as the AmountDue case of AmountDueState.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.payment.model.DueDate
import io.reactivex.functions.Function

internal object DueDateToChargeMapper : Function<DueDate, AmountDueState> {
    override fun apply(dueDate: DueDate): AmountDueState {
        return AmountDueState.AmountDue(dueDate.chargeAmount)
    }
}
