/*
 * Drives an autopay toggle. updateAutopay posts Loading synchronously, then sends the new flag
 * through the payment API in the background. Success is mapped to AutopayState. A failure is
 * logged first and then becomes an Error state, so the LiveData gets a state instead of an error
 * event. The subscription is added to the base class's disposables.
 */
package com.mirodor.flagship.servicesignup.general.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle

class AutopayViewModel(private val paymentRepository: PaymentApi) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<AutopayUiState>()
    val uiModel: LiveData<AutopayUiState> = mutableUiModel

    fun updateAutopay(enabled: Boolean) {
        mutableUiModel.accept(AutopayUiState.Loading)
        paymentRepository.setAutoPayEnabled(enabled)
            .map(AutopayStateMapper)
            .runInBackgroundSingle(sessionManager)
            .doOnError(AutopayErrorLogger)
            .onErrorReturn(AutopayErrorMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }
}
