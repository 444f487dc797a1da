/*
 * Turns a PIN request response into Done or Error by checking its status string.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.RequestPinResponse
import io.reactivex.functions.Function

private class PinResponseToResultMapper : Function<RequestPinResponse, AccountActionState> {
    companion object {
        val instance = PinResponseToResultMapper()
    }

    override fun apply(response: RequestPinResponse): AccountActionState {
        // Any status containing "200" counts as success, for example "200" or "HTTP 200 OK"; any
        // other status, including an empty one, gives a new Error.
        return if (response.status.contains("200")) AccountActionState.Done else AccountActionState.Error()
    }

}
