/*
 * A value pairing an order number with a tracking URL, both nullable. Two instances are equal when
 * both fields match, with null matching null, and the hash combines the same two fields.
 */
package com.mirodor.flagship.order.ui

class OrderTrackingUrl(val orderNumber: String?, val trackingUrl : String?) {
    override fun equals(other: Any?): Boolean  {
        return if (this === other) true
        else other is OrderTrackingUrl
                && orderNumber == other.orderNumber
                && trackingUrl == other.trackingUrl
    }

    override fun hashCode(): Int {
        return (orderNumber?.hashCode() ?: 0) * 31 + (trackingUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "OrderTrackingUrl(orderNumber=$orderNumber, trackingUrl=$trackingUrl)"
    }
}
