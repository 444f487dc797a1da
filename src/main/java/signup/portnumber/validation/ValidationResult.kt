package signup.portnumber.validation

/**
 * Failure reasons returned on the left side by NameValidator.
 */
sealed class ValidationResult {
    object NameTooLong : ValidationResult()

    object InvalidCharacters : ValidationResult()
}
