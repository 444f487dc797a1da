/*
 * Rejects empty or whitespace-only text as Blank; any other text passes unchanged.
 */
package com.mirodor.flagship.core.factories

class RequiredValidator {
    fun validate(text: String): ValidationResult<RequiredFieldError, String> =
        when {
            text.isBlank() -> invalid(RequiredFieldError.Blank)
            else -> valid(text)
        }
}
