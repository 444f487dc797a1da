/*
 * Cart load result: Success wraps the Cart, and Error wraps a GeneralError, which defaults to
 * GeneralError() when none is given.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.cart.model.Cart
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class CartState : MessageState() {
    data class Success(val cart: Cart) : CartState()
    data class Error(val error: GeneralError = GeneralError()) : CartState()
}
