/*
 * Maps text to a ValidationResult: non-blank text yields the Invalid error, and blank text yields
 * a valid result that carries the text.
 */
package com.mirodor.flagship.flow.ui.components

import com.mirodor.flagship.core.factories.FactoryHelpers
import com.mirodor.flagship.core.factories.ValidationResult

internal class TextFieldValidator {
  fun validate(text: String): ValidationResult<TextFormFieldError?, String> {
    return if (!text.isBlank()) {
      FactoryHelpers.invalid(TextFormFieldError.Invalid)
    } else {
      FactoryHelpers.valid(text)
    }
  }
}
