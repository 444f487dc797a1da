/*
 * Wraps a flow response in CtaSuccess, which carries the CTA index fixed at construction.
 */
package com.mirodor.flagship.shop.flow2

import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

class ResponseIndexMapper(val index : Int) : Function<NAFResponse, ShopViewState> {

    override fun apply(response: NAFResponse): ShopViewState =
            ShopViewState.CtaSuccess(index, response)
}
