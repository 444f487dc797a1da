/*
 * Closed set of outcomes for a drop-in activity result, so a when over it needs no else branch;
 * only the success case carries the nonce, card details and device data.
 */
package app.payment.dropin

import app.braintree.BraintreeResult

sealed class PaymentResponse {
    object NotBraintreeResult : PaymentResponse()
    object PendingResult : PaymentResponse()
    object CancelledResult : PaymentResponse()
    data class SuccessResult(
        val prepaid: String,
        val result: BraintreeResult,
        val cardType: String,
        val description: String,
        val deviceData: String
    ) : PaymentResponse()

    data class ErrorResult(val error: Exception) : PaymentResponse()
}
