/*
 * Message state carrying the paid total of a payment, which may be null.
 */
package com.mirodor.flagship.core.ui

sealed class PaymentState : MessageState() {
    data class Payment(val paidTotal: String?) : PaymentState()
}
