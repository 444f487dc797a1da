/*
 * Maps a parsed error response body to ApiError through a Moshi @FromJson hook, logging the raw
 * body first.
 */
package com.mirodor.flagship.core.model

import app.logging.Logger
import com.squareup.moshi.FromJson

class ApiErrorAdapters {
    @FromJson
    fun deserialize(serverResponse: ApigeeErrorResponseBody?): ApiError {
        Logger.log("[deserialize] ApigeeErrorResponseBody=$serverResponse")

        val errorCode = serverResponse?.fault?.detail?.errorCode
        val displayMessage = serverResponse?.fault?.userErrorMessage

        // A missing code is looked up as an empty string, while the raw code passed on stays null.
        val apiErrorCode = ApiErrorCode.fromCode(errorCode.orEmpty())

        return ApiError(
            displayMessage,
            apiErrorCode,
            errorCode
        )
    }
}
