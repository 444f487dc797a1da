package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import g.a.z.j_2

private class BraintreeTokenErrorMapper : j_2<Throwable, CustomerState> {
    companion object {
        val instance = BraintreeTokenErrorMapper()
    }

    /**
     * Never rethrows: every throwable becomes a CustomerState.Error carrying the converted general
     * error.
     */
    override fun apply(it: Throwable): CustomerState.Error {
        o.a.a.o(it, "error retrieving braintree client token")
        return CustomerState.Error(it.toApiError().toGeneralError())
    }
}
