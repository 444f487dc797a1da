package com.mirodor.flagship.order.model

/**
 * Body of the order-details call: the one order asked for by its number.
 */
data class OrderByNumberResponse(val order: OrderByNumber)
