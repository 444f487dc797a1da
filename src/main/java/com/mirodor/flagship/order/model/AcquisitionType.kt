/*
 * Maps acquisition type names to enum constants by exact, case-sensitive match.
 */
package com.mirodor.flagship.order.model

enum class AcquisitionType(val typeName: String) {

    BYOD("BYOD"),
    DEVICE_PURCHASE("Device Purchase"),
    UNKNOWN("Unknown"),
    NONE("");

    companion object {
        /**
         * Null gives NONE; unmatched text such as "byod" gives UNKNOWN.
         */
        fun forTypeName(typeName: String?): AcquisitionType {
            typeName?.let{
                return AcquisitionType.values().find { it.typeName == typeName } ?: return UNKNOWN
            } ?: return NONE
        }
    }
}
