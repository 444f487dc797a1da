/*
 * Models cart state as one of loading, loaded with cart info that may be null, or failed with an
 * optional error.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.cart.model.CartInfo
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class CartUiState : MessageState() {
    object Loading : CartUiState()
    data class CartLoaded(val cartInfo: CartInfo?) : CartUiState()
    data class CartError(val error: GeneralError? = null): CartUiState()
}
