/*
 * Loads the payment event list once, when the view model is built, and publishes it as a stream of
 * screen states. Loading comes first, then either PaymentsInfo or Error. The screen observes the
 * read-only uiModel, and the private consumable LiveData is its only writer.
 */
package com.mirodor.flagship.payment.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import timber.log.Timber

internal class PaymentHistoryViewModel(
    private val paymentRepository: PaymentApi,
    private val remoteConfigRepository: RemoteConfigRepository
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<PaymentHistoryUiModel>()

    val uiModel: LiveData<PaymentHistoryUiModel> = _uiModel

    init {
        loadBillingStatements()
    }

    private fun loadBillingStatements() {
        // toObservable lets startWith emit Loading ahead of the result. The explicit map type lets
        // onErrorReturn substitute an Error. doOnError runs first, so each failure is logged
        // before it becomes a state.
        paymentRepository.getMtxEvents()
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<PaymentHistoryUiModel> { statements ->
                PaymentHistoryUiModel.PaymentsInfo(
                    payments = statements,
                    linkRefundStatements = remoteConfigRepository.isEnabled(FeatureToggle.REFUND_STATEMENTS)
                )
            }
            .startWith(PaymentHistoryUiModel.Loading)
            .doOnError { Timber.e(it, "Error retrieving billing statements") }
            .onErrorReturn { PaymentHistoryUiModel.Error(it.toApiError().toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }
}
