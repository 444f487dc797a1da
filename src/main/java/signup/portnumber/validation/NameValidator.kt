/*
 * Checks a name against a length cap and an allowed character set, and reports the first rule it
 * breaks.
 */
package signup.portnumber.validation

import com.mirodor.flagship.core.factories.ValidationResult

class NameValidator {

    /**
     * Length is checked first, so a 25-character name containing spaces reports NameTooLong. An
     * empty string passes both checks.
     */
    fun validateName(text: String): ValidationResult<NameValidationError, String> {
        return when {
            // no longer than max characters
            text.length > MAX_LENGTH -> ValidationResult.Invalid(NameValidationError.NameTooLong)

            // only letters, digits and dash are allowed
            !text.all { it.isLetterOrDigit() || it == '-' } -> ValidationResult.Invalid(NameValidationError.InvalidCharacters)
            else -> ValidationResult.Valid(text)
        }
    }

    private companion object {
        const val MAX_LENGTH: Int = 20
    }
}
