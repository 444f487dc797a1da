package com.mirodor.flagship.core.model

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
