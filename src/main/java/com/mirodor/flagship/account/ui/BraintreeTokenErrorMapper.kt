/*
 * Maps a failed Braintree client-token fetch to an error state for an RxJava stream, logging it
 * first, through one shared instance.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function
import timber.log.Timber

private class BraintreeTokenErrorMapper : Function<Throwable, CustomerState> {
    companion object {
        val instance = BraintreeTokenErrorMapper()
    }

    override fun apply(throwable: Throwable): CustomerState.Error {
        Timber.e(throwable, "error retrieving braintree client token")
        // The throwable becomes an API error and then a general error, and only that general error
        // is stored in the state.
        return CustomerState.Error(throwable.toApiError().toGeneralError())
    }
}
