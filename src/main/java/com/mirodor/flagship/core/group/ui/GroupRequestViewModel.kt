/*
 * Fetches the amount still asked for on one request and publishes it through bandUpdateState:
 * first Loading, then Success with the result or Error. formatAmount works on its own and turns an
 * amount into text with the injected NumberFormat.
 */
package com.mirodor.flagship.core.group.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import java.math.BigDecimal
import java.text.NumberFormat
import timber.log.Timber

/**
 * The gifter's view of a help request: refreshes the amount still asked for (band/updatedAmount).
 */
class GroupRequestViewModel(
    private val groupRepository: GroupClient,
    private val numberFormat: NumberFormat
) : BaseViewModel() {

    private val mutableBandUpdateState = ConsumableLiveData<AmountUpdateState>()
    val bandUpdateState: LiveData<AmountUpdateState> = mutableBandUpdateState

    fun updateBandAmount(requesterId: String) {
        // Posted before the fetch so that observers see Loading before any result.
        mutableBandUpdateState.accept(AmountUpdateState.Loading)
        // Errors are logged and then replaced by Error, so the state stream ends normally.
        groupRepository.getUpdatedAmount(requesterId)
            .map<AmountUpdateState> { AmountUpdateState.Success(it) }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "Error hitting groups updated amount endpoint") }
            .onErrorReturn { AmountUpdateState.Error(it.toApiError().toGeneralError()) }
            .subscribe(mutableBandUpdateState)
            .addTo(disposables)
    }

    /**
     * The output depends on the injected format; a US currency instance would turn 12.5 into
     * $12.50.
     */
    fun formatAmount(amount: BigDecimal): String = numberFormat.format(amount)
}
