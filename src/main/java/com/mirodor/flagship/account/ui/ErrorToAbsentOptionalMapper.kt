/*
 * Maps any error to an absent Guava Optional of Boolean and discards the throwable;
 * BooleanToOptionalMapper gives the present case.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import io.reactivex.functions.Function

internal object ErrorToAbsentOptionalMapper : Function<Throwable, Optional<Boolean>> {
    override fun apply(throwable: Throwable): Optional<Boolean> {
        return Optional.absent()
    }
}
