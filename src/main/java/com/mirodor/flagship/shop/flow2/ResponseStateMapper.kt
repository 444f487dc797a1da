/*
 * A stateless mapper that wraps any flow response in InfoSuccess for non-indexed submissions.
 */
package com.mirodor.flagship.shop.flow2

import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

object ResponseStateMapper : Function<NAFResponse, ShopViewState> {

    override fun apply(response: NAFResponse): ShopViewState =
            ShopViewState.InfoSuccess(response)
}
