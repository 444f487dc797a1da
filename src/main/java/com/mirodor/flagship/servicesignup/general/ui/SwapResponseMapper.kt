/*
 * Wraps every successful swap response unchanged in a SignupResult.Success.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

object SwapResponseMapper : Function<NAFResponse, SignupResult> {
    override fun apply(response: NAFResponse) = SignupResult.Success(response)
}
