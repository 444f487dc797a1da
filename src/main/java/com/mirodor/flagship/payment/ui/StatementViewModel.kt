/*
 * Fetches the details of one statement event on request, turns each returned statement into a
 * builder through the factory, and publishes loading, data or error states as live data. It also
 * sums the builders' discounts into a US currency string, picks the first notice text, and exposes
 * the privacy policy URL from the service settings.
 */
package com.mirodor.flagship.payment.ui

import androidx.lifecycle.LiveData
import app.payment.service.PaymentApi
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundSingle
import com.mirodor.flagship.core.util.toApiError
import com.mirodor.flagship.payment.model.MtxEventV2
import timber.log.Timber
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

class StatementViewModel(private val statementTransformerFactory: StatementBuilderFactory,
                         private val environmentRepository: ServiceConfig,
                         private val paymentRepository: PaymentApi
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<StatementDetailsUiModel>()
    val uiModel: LiveData<StatementDetailsUiModel> = _uiModel

    /**
     * Uses the US currency format with a minimum of zero fraction digits, so a sum of 12 formats
     * as $12 and 12.5 as $12.5.
     */
    private fun formatCurrency(decimal: BigDecimal): String =
        NumberFormat.getCurrencyInstance(Locale.US).apply {
            minimumFractionDigits = 0
        }.format(decimal)

    private fun retrieveStatementDetails(event: MtxEventV2) {
        val eventId = event.eventId
        // Without an event ID there is nothing to request, so it logs a warning and emits no state
        // at all.
        if (eventId == null) {
            Timber.w("[retrieveStatementDetails] {${event.details} EventId NULL")
            return
        }
        // Any details value other than exactly Service is requested as Insurance.
        val type = if (event.details == "Service") "Service" else "Insurance"
        runInBackgroundSingle(paymentRepository.getStatementDetails(eventId, type), sessionManager)
            .toObservable()
            .map<StatementDetailsUiModel> {
                it.map { statement ->
                    statementTransformerFactory.create(event, statement)
                }.let(StatementDetailsUiModel::StatementDetailsInfo)
            }
            .startWith(StatementDetailsUiModel.Loading)
            .doOnError { error -> Timber.e(error, "[retrieveStatementDetails] Error retrieving statement details") }
            .onErrorReturn { StatementDetailsUiModel.Error(it.toApiError().toGeneralError()) }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun getEnvironmentUrl(): String = environmentRepository.getSettings().privacyPolicyUrl

    fun sumStatements(statementTransformer: List<StatementItemsBuilder>): String {
        // Folds the discounts starting from zero, so an empty list gives $0.
        val sum = statementTransformer
            .fold(BigDecimal.ZERO) { acc, statement ->
                acc.add(statement.getDiscountOrZero())
            }

        return formatCurrency(sum)
    }

    /**
     * Returns null when no builder has a notice text.
     */
    fun firstDescription(statementTransformer: List<StatementItemsBuilder>): String? =
        statementTransformer.firstNotNullOfOrNull {
            it.getNoticeText()
        }

    fun loadStatementDetails(statement: MtxEventV2) {
        retrieveStatementDetails(statement)
    }

}
