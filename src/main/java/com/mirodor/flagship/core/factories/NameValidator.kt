/*
 * Checks a name against allowed characters, then the 30-character limit, then emptiness, returning
 * the first failure or the text.
 */
package com.mirodor.flagship.core.factories

class NameValidator {
    fun validate(text: String): ValidationResult<NameError, String> =
        when {
            !Regex("^[a-zA-Z0-9'\\-.'\\s]*").matches(text) -> invalid(NameError.InvalidName)
            text.length > MAX_LENGTH -> invalid(NameError.LengthExceeded(MAX_LENGTH))
            // Reached only by the empty string, since the pattern's * accepts zero characters.
            text.isEmpty() -> invalid(NameError.EmptyFirstName)
            else -> valid(text)
        }

    companion object {
        private const val MAX_LENGTH = 30
    }
}
