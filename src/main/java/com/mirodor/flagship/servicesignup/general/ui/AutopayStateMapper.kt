/*
 * Wraps the emitted autopay flag in the AutopayState UI state.
 */
package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Function

object AutopayStateMapper : Function<Boolean, AutopayUiState> {
    override fun apply(enabled: Boolean) = AutopayUiState.AutopayState(enabled)
}
