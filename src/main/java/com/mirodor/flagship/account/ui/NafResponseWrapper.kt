/*
 * Wraps each NAFResponse in ViewState.SuccessState together with the isAccountScreen flag fixed at
 * construction.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

internal class NafResponseWrapper(private val isAccountScreen: Boolean) : Function<NAFResponse, ViewState> {
    override fun apply(response: NAFResponse): ViewState {
        return ViewState.SuccessState(response, isAccountScreen)
    }
}
