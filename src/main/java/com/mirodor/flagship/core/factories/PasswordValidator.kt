/*
 * Runs five independent password rules and returns either every failure found, in a fixed order,
 * or the unchanged text as valid.
 */
package com.mirodor.flagship.core.factories

class PasswordValidator {
    private fun checkLowercase(s: String): ValidationResult<PasswordError, String> =
        when {
            LOWERCASE_PATTERN.containsMatchIn(s) -> valid(s)
            else ->
                invalid(PasswordError.NotEnoughLowercaseLetters(minimumLowerCase = 1))
        }

    private fun checkNoWhitespace(s: String): ValidationResult<PasswordError, String> =
        when {
            NO_WHITESPACE_PATTERN.containsMatchIn(s) -> valid(s)
            else -> invalid(PasswordError.ContainsWhitespace)
        }

    private fun checkSpecialSymbol(s: String): ValidationResult<PasswordError, String> =
        when {
            SPECIAL_SYMBOL_PATTERN.containsMatchIn(s) -> valid(s)
            else -> invalid(PasswordError.NotEnoughSpecialSymbols(minimumSpecialSymbols = 1))
        }

    private fun checkUppercase(s: String): ValidationResult<PasswordError, String> =
        when {
            UPPERCASE_PATTERN.containsMatchIn(s) -> valid(s)
            else ->
                invalid(PasswordError.NotEnoughUppercaseLetters(minimumUpperCase = 1))
        }

    private fun checkMinimumLength(s: String): ValidationResult<PasswordError, String> =
        when {
            s.length >= MINIMUM_LENGTH -> valid(s)
            else -> invalid(PasswordError.TooShort(MINIMUM_LENGTH))
        }

    /**
     * All five checks are evaluated as sequenceOf arguments, so nothing short-circuits; for "abc"
     * the result is Invalid holding NotEnoughUppercaseLetters(1), NotEnoughSpecialSymbols(1) and
     * TooShort(8).
     */
    fun validate(text: String): ValidationResult<List<PasswordError>, String> =
        sequenceOf(
            checkUppercase(text),
            checkLowercase(text),
            checkSpecialSymbol(text),
            checkNoWhitespace(text),
            checkMinimumLength(text))
            .filter { it.isInvalid }
            .map { (it as ValidationResult.Invalid).error }
            .toList()
            .let { errors -> if (errors.isEmpty()) valid(text) else invalid(errors) }

    companion object {
        private const val MINIMUM_LENGTH = 8
        /**
         * These lookaheads are anchored at the start, so containsMatchIn succeeds if the character
         * appears anywhere before the first line break.
         */
        private val LOWERCASE_PATTERN = Regex("^(?=.*[a-z])")
        private val UPPERCASE_PATTERN = Regex("^(?=.*[A-Z])")
        /**
         * Only these eight symbols count as special; the dollar sign is escaped so Kotlin does not
         * read it as a template.
         */
        private val SPECIAL_SYMBOL_PATTERN = Regex("^(?=.*[!@#\$%^&*])")
        /**
         * Succeeds only when the entire string is non-whitespace, so an empty password also
         * reports ContainsWhitespace.
         */
        private val NO_WHITESPACE_PATTERN = Regex("^(?=\\S+\$)")
    }
}
