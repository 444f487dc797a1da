/*
 * Loads one payment statement and publishes its progress as ui models to the fragment.
 * getEnvironmentValue supplies the privacy-policy URL from the service settings.
 */
package com.mirodor.flagship.payment.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import timber.log.Timber

class StatementDetailsViewModel(
            private val paymentRepository: PaymentApi,
            private val environmentRepository: ServiceConfig
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<StatementDetailsUiModel2>()
    val uiModel = mutableUiModel as LiveData<StatementDetailsUiModel2>

    fun getEnvironmentValue(): String = environmentRepository.getSettings().privacyPolicyUrl
    fun loadStatement(eventId: String, type: String?) {
        fetchStatementDetails(eventId, type)
    }

    /**
     * Loading is emitted first because of startWith. On success, StatementDetailsInfo follows. A
     * failure is logged and turned into a single Error, so observers get a model instead of a
     * stream error. For example, a good response yields Loading and then StatementDetailsInfo, and
     * a failed one yields Loading and then Error. The subscription is added to disposables.
     */
    private fun fetchStatementDetails(id: String, type: String?) {
        paymentRepository.getPaymentStatement(id, type)
            .runInBackgroundSingle(sessionManager)
            .toObservable()
            .map<StatementDetailsUiModel2> { StatementDetailsUiModel2.StatementDetailsInfo(it) }
            .startWith(StatementDetailsUiModel2.Loading)
            .doOnError { e -> Timber.e(e, "[retrieveStatementDetails] Error retrieving statement details") }
            .onErrorReturn {
                StatementDetailsUiModel2.Error(
                    ApiErrors.toApiError(it)
                        .toGeneralError()
                )
            }
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }
}
