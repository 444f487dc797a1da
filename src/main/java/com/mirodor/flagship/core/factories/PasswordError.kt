/*
 * Password rule failures; each count-based case carries its required minimum as data.
 */
package com.mirodor.flagship.core.factories

sealed class PasswordError {
    object ContainsWhitespace : PasswordError()
    data class NotEnoughLowercaseLetters(val minimumLowerCase: Int) : PasswordError()
    data class NotEnoughSpecialSymbols(val minimumSpecialSymbols: Int) : PasswordError()
    data class NotEnoughUppercaseLetters(val minimumUpperCase: Int) : PasswordError()
    data class TooShort(val minimumLength: Int) : PasswordError()
}
