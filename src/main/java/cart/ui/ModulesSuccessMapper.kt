package cart.ui

import cart.ui.CartUiState.InfoSuccess
import com.mirodor.flagship.core.model.NAFResponse
import io.reactivex.functions.Function

/**
 * This changes the response given at construction, so each call needs its own instance.
 */
internal class ModulesSuccessMapper(private val response: NAFResponse) : Function<NAFResponse, CartUiState> {
    override fun apply(it: NAFResponse): CartUiState {
        // Copy the fresh modules into the response that is already shown
        response.modules = it.modules
        // It returns the new response, not the one just updated.
        return InfoSuccess(it)
    }
}
