/*
 * Resolves change type names to constants by exact match.
 */
package com.mirodor.flagship.order.model

enum class ChangeType(val typeName: String) {

    UPGRADE("Upgrade"),
    UNKNOWN("Unknown"),
    NONE("");

    companion object {
        /**
         * Null returns NONE; a name matching no constant, such as "upgrade", returns UNKNOWN.
         */
        fun forTypeName(typeName: String?): ChangeType {
            typeName?.let{
                return ChangeType.values().find { it.typeName == typeName } ?: return UNKNOWN
            } ?: return NONE
        }
    }
}
