/*
 * Maps a fetched client token to PaymentState.ClientTokenReady.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import io.reactivex.functions.Function

private class ClientTokenToBraintreeRequest(
        private val request: ActiveLandingBraintreeRequest) : Function<String, PaymentState> {
    override fun apply(clientToken: String): PaymentState.ClientTokenReady {
        // Every token mapped by one instance carries the request code of the request given at
        // construction.
        return PaymentState.ClientTokenReady(clientToken, request.requestCode)
    }
}
