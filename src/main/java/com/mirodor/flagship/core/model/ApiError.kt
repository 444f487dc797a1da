package com.mirodor.flagship.core.model

/**
 * An Apigee error body as the app reads it: the text for the user, the
 * known code it maps to and the code as the server sent it.
 */
data class ApiError(
    val displayMessage: String?,
    val apiErrorCode: ApiErrorCode,
    val rawErrorCode: String?
)

enum class ApiErrorCode(val code: String) {
    NO_VISIBLE_ACCOUNT("noVisibleAccount"),
    UNKNOWN("");

    companion object {
        /**
         * Codes the app does not know map to UNKNOWN.
         */
        @JvmStatic
        fun fromCode(code: String): ApiErrorCode =
            values().firstOrNull { it != UNKNOWN && it.code.equals(code, ignoreCase = true) } ?: UNKNOWN
    }
}
