/*
 * Loads the account's order history as soon as the view model is created and publishes the result
 * as a stream of UI states. Each load emits Loading first, then either Loaded with the account's
 * orders or an Error built from the logged failure. The subscription is kept in disposables.
 */
package com.mirodor.flagship.order.ui

import androidx.lifecycle.LiveData
import app.order.repository.OrderRepository
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.order.ui.OrderUiModel.Error
import com.mirodor.flagship.order.ui.OrderUiModel.Loaded
import com.mirodor.flagship.order.ui.OrderUiModel.Loading
import timber.log.Timber

class OrderHistoryViewModel2(private val orderRepository: OrderRepository) : BaseViewModel() {
	private val _uiModel = ConsumableLiveData<OrderUiModel>()
	val uiModel: LiveData<OrderUiModel> = _uiModel

	init {
		loadOrders()
	}

	fun loadOrders() {
		orderRepository.getAccountOrders().runInBackgroundSingle(sessionManager)
			.toObservable()
			.map<OrderUiModel> {
				Loaded(it.account)
			}
			.startWith(Loading)
			.doOnError { e -> Timber.e(e, "Error retrieving order history") }
			.onErrorReturn { Error(it.toApiError().toGeneralError())}
			.subscribe(_uiModel)
			.addTo(disposables)
	}
}
