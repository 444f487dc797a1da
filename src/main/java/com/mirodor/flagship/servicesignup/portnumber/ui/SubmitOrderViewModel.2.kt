/*
 * A view model built from a CartProductsRepository that holds a private ConsumableLiveData of any
 * type for order submission state.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.core.cart.CartProductsRepository
import com.mirodor.flagship.core.model.OperationState
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData

class SubmitOrderViewModel(
    cartProductsRepository: CartProductsRepository
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<Any>()

    init {
        val operationState: OperationState = OperationState.Unknown
    }
}
