/*
 * Wraps a successful callAction response in CtaSuccess for CartViewModel's action stream.
 */
package cart.ui

import cart.ui.CartUiState.CtaSuccess
import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

internal object ActionSuccessMapper : Function<NAFResponse, CartUiState> {
    override fun apply(it: NAFResponse) = CtaSuccess(it)
}
