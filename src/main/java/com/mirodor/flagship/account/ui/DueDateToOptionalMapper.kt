/*
 * Wraps each DueDate in a present Guava Optional, leaving the DueDate itself unchanged.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import com.mirodor.flagship.payment.model.DueDate
import io.reactivex.functions.Function

internal object DueDateToOptionalMapper : Function<DueDate, Optional<DueDate>> {
    override fun apply(dueDate: DueDate): Optional<DueDate> {
        return Optional.of(dueDate)
    }
}
