package com.mirodor.flagship.core.factories

import android.util.Patterns

/**
 * Validates email addresses. An address must match the platform email pattern, must not start
 * with a dot and must not have a dot right before the "@".
 */
class EmailValidator {
  fun validate(text: String): ValidationResult<EmailError, String> =
      when {
        // Only the empty string gives Empty; whitespace-only text falls through and reports
        // InvalidFormat.
        text.isEmpty() -> invalid(EmailError.Empty)
        Patterns.EMAIL_ADDRESS.matcher(text).matches() &&
            !text.startsWith(".") &&
            !text.contains(".@") -> valid(text)
        else -> invalid(EmailError.InvalidFormat)
      }
}
