package app.payment.dropin

import app.braintree.BraintreeResult

/**
 * Cancellation and results for other request codes are normal values here, not errors.
 */
sealed class BraintreeResponse {
    object NotABraintreeResult : BraintreeResponse()
    object PendingResult : BraintreeResponse()
    object CancelledResult : BraintreeResponse()
    data class Result(
        val prepaid: String,
        val result: BraintreeResult,
        val cardType: String,
        val description: String,
        val deviceData: String
    ) : BraintreeResponse()

    data class Error(val error: Exception) : BraintreeResponse()
}
