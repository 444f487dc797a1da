/*
 * Wraps each emitted Boolean in a present Guava Optional; ErrorToAbsentOptionalMapper supplies the
 * absent case for errors.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import io.reactivex.functions.Function

internal object BooleanToOptionalMapper : Function<Boolean, Optional<Boolean>> {
    override fun apply(value: Boolean): Optional<Boolean> {
        return Optional.of(value)
    }
}
