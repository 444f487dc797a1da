/*
 * Wraps each NAFResponse in NafResponseUIModel.Success without inspecting it, so every response
 * that reaches it counts as a success.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.model.NafResponseUIModel
import io.reactivex.functions.Function

internal object NafResponseSuccessMapper : Function<NAFResponse, NafResponseUIModel> {
    override fun apply(response: NAFResponse): NafResponseUIModel {
        return NafResponseUIModel.Success(response)
    }
}
