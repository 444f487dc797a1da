/*
 * Checks pre-chat phone input against the pattern below, and null input is tested as an empty
 * string, which fails.
 */
package com.mirodor.flagship.care.ui

import com.salesforce.android.chat.ui.model.PreChatTextInputField

class PhoneNumberValidator : PreChatTextInputField.Validator {

    override fun isValid(sequence: CharSequence?): Boolean {
        return (sequence ?: "").matches(Regex(PATTERN))
    }

    companion object {
        private const val PATTERN = "^1?([2-9]\\d{2}[2-9]\\d{6})$"
    }
}
