package signup.portnumber.validation

/**
 * Failure reasons returned as the error by NameValidator.
 */
sealed class NameValidationError {
    object NameTooLong : NameValidationError()

    object InvalidCharacters : NameValidationError()
}
