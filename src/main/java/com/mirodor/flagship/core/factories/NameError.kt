/*
 * Failures a name field can report, turned into text by toMessage; fieldName fills the length and
 * empty-name messages, and LengthExceeded also passes its limit as first argument.
 */
package com.mirodor.flagship.core.factories

import android.content.Context
import com.yahoo.harmony.R

sealed class NameError {
  object InvalidName : NameError()

  data class LengthExceeded(val maxLength: Int) : NameError()

  object EmptyFirstName : NameError()

  fun toMessage(context: Context, fieldName: String): String =
      when (this) {
        InvalidName -> context.getString(R.string.registration_name_error)
        is LengthExceeded ->
            context.getString(R.string.general_character_limit_error_message, maxLength, fieldName)
        is EmptyFirstName ->
            context.getString(R.string.general_first_name_not_entered_message, fieldName)
      }
}
