/*
 * Turns the checkout endpoint's response into CtaSuccess, the same result shape that
 * ActionSuccessMapper produces.
 */
package cart.ui

import cart.ui.CartUiState.CtaSuccess
import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

internal object EndpointSuccessMapper : Function<NAFResponse, CartUiState> {
    override fun apply(it: NAFResponse) = CtaSuccess(it)
}
