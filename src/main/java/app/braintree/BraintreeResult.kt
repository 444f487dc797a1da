/*
 * Holds the nonce from a Braintree operation, which may be null.
 */
package app.braintree

data class BraintreeResult(
    val nonce: String?)
