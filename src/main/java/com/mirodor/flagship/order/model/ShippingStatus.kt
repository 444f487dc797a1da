/*
 * Shipping status codes stored as upper-case strings, plus a lookup from raw text.
 */
package com.mirodor.flagship.order.model

enum class ShippingStatus(val shippingStatus: String) {

    ORDERED("ORDERED"),
    SHIPPED("SHIPPED"),
    OUT_FOR_DELIVERY("OUT_FOR_DELIVERY"),
    DELIVERED("DELIVERED"),
    UNKNOWN("UNKNOWN"),
    NONE("");

    companion object {
        /**
         * Null gives NONE; text that matches no code exactly, such as "Delivered", gives UNKNOWN.
         */
        fun forShippingStatus(shippingStatus: String?) : ShippingStatus {
            shippingStatus?.let {
                return ShippingStatus.values().find { it.shippingStatus == shippingStatus} ?: return UNKNOWN
            } ?: return NONE
        }
    }
}
