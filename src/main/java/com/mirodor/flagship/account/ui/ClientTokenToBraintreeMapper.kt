/*
 * Pairs each client token string with the request code of the request given to the constructor,
 * producing AccountUiState2.ClientTokenInfo.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import io.reactivex.functions.Function

internal class ClientTokenToBraintreeMapper(private val request: ActiveLandingBraintreeRequest) : Function<String, AccountUiState2> {
    override fun apply(clientToken: String): AccountUiState2 {
        return AccountUiState2.ClientTokenInfo(clientToken, request.requestCode)
    }
}
