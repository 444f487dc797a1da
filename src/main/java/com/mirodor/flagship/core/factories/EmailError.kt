/*
 * Two email input failures, each turned by toMessage into a localized string resolved through the
 * given Context.
 */
package com.mirodor.flagship.core.factories

import android.content.Context
import app.R

sealed class EmailError {
  object InvalidFormat : EmailError()
  object Empty : EmailError()

  fun toMessage(context: Context): String =
      when (this) {
        is InvalidFormat -> context.getString(R.string.registration_email_error)
        is Empty -> context.getString(R.string.general_email_not_entered_message)
      }
}
