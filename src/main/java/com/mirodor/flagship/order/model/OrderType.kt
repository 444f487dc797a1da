/*
 * Maps order type names to enum constants.
 */
package com.mirodor.flagship.order.model

enum class OrderType(val typeName: String) {

    ACTIVATION("Activation"),
    EQUIPMENT_PURCHASE("Equipment Purchase"),
    RETURN_DEVICE("Return Device"),
    UNKNOWN("Unknown"),
    NONE("");

    companion object {
        /**
         * Null gives NONE; an exact name like "Return Device" gives RETURN_DEVICE; anything else
         * gives UNKNOWN.
         */
        fun forTypeName(typeName: String?): OrderType {
            typeName?.let{
                return OrderType.values().find { it.typeName == typeName } ?: return UNKNOWN
            } ?: return NONE
        }
    }
}
