package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import g.a.z.j_2

/**
 * Not a singleton: each instance carries the request whose requestCode tags the token.
 */
private class ClientTokenToBraintreeRequest(
        private val request: ActiveLandingBraintreeRequest) : j_2<String, PaymentState> {
    override fun apply(clientToken: String): PaymentState.ClientTokenReady {
        return PaymentState.ClientTokenReady(clientToken, request.requestCode)
    }
}
