package signup.portnumber.validation

import com.mirodor.flagship.core.functional.Either
import com.mirodor.flagship.core.functional.left
import com.mirodor.flagship.core.functional.right

class NameValidator {

    fun validateName(text: String): Either<ValidationResult, String> {
        // Length is checked first, so an overlong name with bad characters reports NameTooLong.
        // Empty text passes.
        return when {
            // no longer than max characters
            text.length > MAX_LENGTH -> left(ValidationResult.NameTooLong)

            // only letters, digits and dash are allowed
            !text.all { it.isLetterOrDigit() || it == '-' } -> left(ValidationResult.InvalidCharacters)
            else -> right(text)
        }
    }

    private companion object {
        const val MAX_LENGTH: Int = 20
    }
}
