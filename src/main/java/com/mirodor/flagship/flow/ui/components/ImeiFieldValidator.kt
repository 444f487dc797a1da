/*
 * Checks IMEI text: blank or whitespace-only text passes as valid, carrying the text, and any
 * other text yields ImeiFormFieldError.Invalid.
 */
package com.mirodor.flagship.flow.ui.components

import com.mirodor.flagship.core.factories.ValidationResult
import com.mirodor.flagship.core.factories.invalid
import com.mirodor.flagship.core.factories.valid

internal class ImeiFieldValidator {

    fun validate(
        text: String
    ): ValidationResult<ImeiFormFieldError, String> =
        if (text.isBlank()) {
            valid(text)
        } else {
            invalid(ImeiFormFieldError.Invalid)
        }

}
