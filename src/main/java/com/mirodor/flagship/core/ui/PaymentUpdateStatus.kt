/*
 * Payment update state as a MessageState: Idle, or whether an update is required.
 */
package com.mirodor.flagship.core.ui

sealed class PaymentUpdateStatus : MessageState() {

    object Idle : PaymentUpdateStatus()

    data class Status(val paymentUpdateRequired: Boolean) : PaymentUpdateStatus()
}
