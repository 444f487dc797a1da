/*
 * Checks a text field's value: any text with a non-whitespace character yields
 * TextFormFieldError.Invalid, while empty or blank text yields a valid result wrapping it.
 */
package com.mirodor.flagship.flow.ui.components

import com.mirodor.flagship.core.factories.FactoryHelpers
import com.mirodor.flagship.core.factories.ValidationResult

internal class TextFieldWithButtonValidator {
    fun validate(
            text: String
    ): ValidationResult<TextFormFieldError, String> {
        return if (text.isNotBlank()) FactoryHelpers.invalid(TextFormFieldError.Invalid) else FactoryHelpers.valid(text)
    }
}
