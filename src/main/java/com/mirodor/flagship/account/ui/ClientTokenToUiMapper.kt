/*
 * Pairs each client token with the request code of the constructor's request, producing
 * LapsedUiModel.ClientTokenReady for the lapsed-account model.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.ActiveLandingBraintreeRequest
import io.reactivex.functions.Function

internal class ClientTokenToUiMapper(private val request: ActiveLandingBraintreeRequest) : Function<String, LapsedUiModel> {
    override fun apply(clientToken: String): LapsedUiModel {
        return LapsedUiModel.ClientTokenReady(clientToken, request.requestCode)
    }

}
