/*
 * Return progress for an order: warehouse status and received date, RMA number, phone details and
 * payoff fields, all optional.
 */
package com.mirodor.flagship.order.model

data class OrderReturnStatus (
    val warehouseStatus: ReturnStatus?,
    val warehouseReceivedDate: String?,
    val rmaNumber: String?,
    val phoneDetails: PhoneDetails?,
    val phoneCondition: String?,
    val payOffStatus: String?,
    val offerAmount: String?,
    val loanAmountPaidOff: String?
)
