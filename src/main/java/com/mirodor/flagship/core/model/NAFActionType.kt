/*
 * Maps action type strings from definitions to constants.
 */
package com.mirodor.flagship.core.model

enum class NAFActionType(val type: String?) {
    ENDPOINT("endpoint"),
    CACHE("cache"),
    STACK("stack"),
    NATIVE("native"),
    UNKNOWN(null);

    companion object {
        /**
         * Matching is case-sensitive; null or unmatched input gives UNKNOWN.
         */
        fun fromType(type: String?): NAFActionType {
            return NAFActionType.values().firstOrNull { it.type == type } ?: NAFActionType.UNKNOWN
        }
    }
}
