/*
 * Extends the base view model and holds a private consumable live data that accepts values of any
 * type.
 */
package com.mirodor.flagship.order.ui

import app.order.repository.OrderRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData

class OrderHistoryStubViewModel(orderRepository: OrderRepository) : BaseViewModel() {
    private val mutableData =  ConsumableLiveData<Any>()
}
