/*
 * Fetches the carriers that a phone number can be ported from and publishes each step as a
 * PortNumberEntryUiModel through a consumable live data. A fetch emits Loading first, then Success
 * or Error. markFinished pushes Completed into the same holder, and the screen reads all of these
 * through getUiModel.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import app.portnumber.data.PortNumberDataSource
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo
import timber.log.Timber

class PortNumberEntryViewModel(
    private val portRepository: PortNumberDataSource
) : BaseViewModel() {

    private val _uiModel = ConsumableLiveData<PortNumberEntryUiModel>()
    private val uiModelLiveData: LiveData<PortNumberEntryUiModel> = _uiModel

    fun fetchPortCarriers(phoneNumber: String) {
        portRepository
            .fetchPortCarrierInfo(phoneNumber)
            .flatMap { infoList: List<PortCarrierInfo> ->
                io.reactivex.Single.fromCallable<PortNumberEntryUiModel> {
                    // An empty list throws IllegalArgumentException inside the Single, so it takes
                    // the same path as a failed request and ends as Error.
                    require(infoList.isNotEmpty()) { "empty port carrier info list" }
                    PortNumberEntryUiModel.Success(phoneNumber, infoList)
                }
            }
            .toObservable()
            .startWith(PortNumberEntryUiModel.Loading as PortNumberEntryUiModel)
            .runInBackgroundObservable(sessionManager)
            .doOnError { t: Throwable -> Timber.e(t, "error getting port carriers for the given mdn: $phoneNumber") }
            .onErrorReturn { t: Throwable ->
                val apiError = t.toApiError()
                PortNumberEntryUiModel.Error(apiError.toGeneralError())
            }
            .subscribe(_uiModel)
            .addTo(disposables)
    }

    fun getUiModel() : LiveData<PortNumberEntryUiModel> = uiModelLiveData

    fun markFinished() {
        _uiModel.accept(PortNumberEntryUiModel.Completed)
    }
}
