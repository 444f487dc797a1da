package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Error status that contains error code and possible messages.
 */
@JsonClass(generateAdapter = true)
data class Status(
    @Json(name = "code")
    val code: String,

    // The [message] can be misleading. It is often confused with something that is meant for customer-display.

    @Json(name = "msg")
    val message: String?,

    @Json(name = "disTitle")
    val displayTitle: String?,

    @Json(name = "disMsg")
    val displayMessage: String?,

    // This may or may not be present.
    @Json(name = "errorUsePage")
    val errorUsePage: String?,

    @Json(name = "isMaxAttempt")
    val isMaxAttempt: String?,

    @Json(name = "genericErrorMessage")
    val genericErrorMessage: String?,

    @Json(name = "detailedErrorCode")
    val detailedErrorCode: String?
) : Serializable
