/*
 * Replaces any throwable with an absent due date; the throwable is neither logged nor inspected.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import com.mirodor.flagship.payment.model.DueDate
import io.reactivex.functions.Function

private class DueDateErrorToAbsent : Function<Throwable, Optional<DueDate>> {

    companion object {
        /**
         * The mapper holds no state, so one instance is shared.
         */
        val instance = DueDateErrorToAbsent()
    }

    override fun apply(throwable: Throwable): Optional<DueDate> {
        return Optional.absent()
    }
}
