/*
 * Converts a possibly null ApiError into a GeneralError.
 */
package com.mirodor.flagship.core.model

fun ApiError?.toGeneralError() = GeneralError(
    message = this?.displayMessage,
    code = this?.rawErrorCode
)
