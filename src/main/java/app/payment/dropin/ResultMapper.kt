/*
 * Wraps the drop-in result's nonce string in a BraintreeResult, passing null when no nonce exists.
 */
package app.payment.dropin

import app.braintree.BraintreeResult
import com.braintreepayments.api.dropin.DropInResult

class ResultMapper {

    fun map(dropInResult: DropInResult): BraintreeResult {
        return BraintreeResult(dropInResult.paymentMethodNonce?.nonce)
    }
}
