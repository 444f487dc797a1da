/*
 * Sealed result of an email change: success with both addresses, unchanged email, reauthentication
 * needed, or an error.
 */
package com.mirodor.flagship.account.model

import com.mirodor.flagship.core.model.GeneralError

sealed class EmailResponse {
    data class Success(val oldEmail: String, val newEmail: String): EmailResponse()
    object SameEmail: EmailResponse()
    object ReauthenticationRequired: EmailResponse()
    data class Error(val error: GeneralError = GeneralError()): EmailResponse()
}
