package com.mirodor.flagship.order.ui

import androidx.lifecycle.LiveData
import app.order.repository.OrderRepository
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.order.model.OrderHistory
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * This is the viewmodel for [OrderHistoryFragment].
 */
class OrderHistoryViewModel(private val orderRepository: OrderRepository) : BaseViewModel() {

  /**
   * Exposed only as read-only LiveData.
   */
  private val _uiModel = ConsumableLiveData<OrderHistoryUiModel>()
  val uiModel: LiveData<OrderHistoryUiModel> = _uiModel

  /**
   * The account's orders, for [OrderHistoryFragment2] and [OrderHistoryActivity]; loaded by
   * [loadAccountOrders].
   */
  private val _accountOrders = ConsumableLiveData<OrderUiModel>()
  val accountOrders: LiveData<OrderUiModel> = _accountOrders

  init {
    // Loading starts once, when the model is created; the fragment only observes.
    loadOrders()
  }

  fun loadAccountOrders() {
    // Loading is emitted before the request result. A failure is logged and then turned into
    // an Error state instead of ending the LiveData with an exception; a retry needs another
    // loadAccountOrders call.
    orderRepository.getOrders().runInBackgroundSingle(sessionManager)
        .toObservable()
        .map<OrderUiModel> {
          OrderUiModel.Loaded(it.result)
        }
        .startWith(OrderUiModel.Loading)
        .doOnError { e -> Timber.e(e, "Error retrieving order history") }
        .onErrorReturn { OrderUiModel.Error(it.toApiError().toGeneralError()) }
        .subscribe(_accountOrders)
        .addTo(disposables)
  }

  /**
   * Gets current orders from order repository.
   */
  private fun loadOrders() {
    // Emits Loading first, then Loaded or Error. doOnError precedes onErrorReturn so the throwable
    // is logged before it becomes an Error model, and the subscriber never receives an error.
    orderRepository.getOrderHistory()
        .runInBackgroundSingle(sessionManager)
        .toObservable()
        .map(ResponseToUiModelMapper)
        .startWith(OrderHistoryUiModel.Loading)
        .doOnError(ErrorLogger)
        .onErrorReturn(ErrorToUiModelMapper)
        .subscribe(_uiModel)
        .addTo(disposables)
  }

  /**
   * Maps the API response into the [OrderHistoryUiModel].
   */
  object ResponseToUiModelMapper : Function<OrderHistory, OrderHistoryUiModel> {
    override fun apply(response: OrderHistory): OrderHistoryUiModel {
      return OrderHistoryUiModel.Loaded(response)
    }
  }

  /**
   * Log errors from the API.
   */
  object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Timber.e(e, "Error retrieving order history")
    }
  }

  /**
   * Maps an error from the API into the [OrderHistoryUiModel].
   */
  object ErrorToUiModelMapper : Function<Throwable, OrderHistoryUiModel.Error> {
    override fun apply(throwable: Throwable): OrderHistoryUiModel.Error {
      // ApiErrors first turns the throwable into an API error, which is then converted to a
      // GeneralError.
      return OrderHistoryUiModel.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
  }
}
