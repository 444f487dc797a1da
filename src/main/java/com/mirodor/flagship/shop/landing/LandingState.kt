/*
 * Lists the states the landing view model publishes: Idle before a result, a wrapped response, a
 * navigation intent, or an error flagged by whether it came from adding to cart.
 */
package com.mirodor.flagship.shop.landing

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class LandingState : MessageState() {

    object Idle : LandingState()

    data class SuccessState(val response: NAFResponse) : LandingState()
    data class IntentInfo(val intent: Intent) : LandingState()

    data class ErrorState(
        val error: GeneralError = GeneralError(),
        val isAddToCartError: Boolean
    ) : LandingState()
}
