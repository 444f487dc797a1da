/*
 * Loads the payment history once, when the view model is created, and publishes the resulting
 * states to observers through consumable live data.
 */
package com.mirodor.flagship.payment.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle

class PaymentViewModel(private val paymentRepository: PaymentApi) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<PaymentState>()
    val liveUiModel: LiveData<PaymentState> = _uiModel

    init {
        loadPayments()
    }

    private fun loadPayments() {
        // Emits Loading first and then the mapped history; an error is logged and turned into an
        // Error state, so subscribers never receive an error signal.
        runInBackgroundSingle(paymentRepository.getPaymentHistory(), sessionManager)
            .toObservable()
            .map(PaymentHistoryMapper)

            .startWith(PaymentState.Loading)
            .doOnError(PaymentErrorLogger)
            .onErrorReturn(PaymentErrorMapper)
            .subscribe(_uiModel)
            .addTo(disposables)
    }

}
