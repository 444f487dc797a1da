/*
 * Enumerates order statuses with their display names and resolves names back to constants.
 */
package com.mirodor.flagship.order.model

enum class OrderStatus(val statusName: String) {

    DRAFT("Draft"),
    SUBMITTED("Submitted"),
    SHIPPED("Shipped"),
    ACTIVATED("Activated"),
    CANCELLED("Cancelled"),

    DISCONNECTED("Disconnected"),
    COMPLETED("Completed"),
    HOLD("Hold"),
    REJECTED("Rejected"),
    PROCESSED("Processed"),
    UNKNOWN("Unknown"),

    // no status
    NONE("");

    companion object {
        /**
         * Matching is exact and case-sensitive: null yields NONE, "Shipped" yields SHIPPED, and
         * "shipped" or unlisted text yields UNKNOWN.
         */
        fun forStatusName(statusName: String?): OrderStatus {
            statusName?.let{
                return OrderStatus.values().find { it.statusName == statusName } ?: return UNKNOWN
            } ?: return NONE
        }
    }
}
