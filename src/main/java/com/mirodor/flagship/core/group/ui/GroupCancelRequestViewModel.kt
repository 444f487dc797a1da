/*
 * Sends a cancel through GroupClient and reports progress and outcome through cancelState. The
 * server's answer is dropped: success maps to Finished, and any failure is logged and turned into
 * Error.
 */
package com.mirodor.flagship.core.group.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.group.model.CancelRequestDTO
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import timber.log.Timber

/**
 * Cancels the requester's open help request (band/cancel): Loading, then Finished or Error.
 */
class GroupCancelRequestViewModel(
    private val groupRepository: GroupClient
) : BaseViewModel() {

    private val mutableCancelState = ConsumableLiveData<CancelRequestUiModel>()
    val cancelState: LiveData<CancelRequestUiModel> = mutableCancelState

    fun cancelRequest(cancelRequest: CancelRequestDTO) {
        // Posted before the call so that observers get Loading at once.
        mutableCancelState.accept(CancelRequestUiModel.Loading)
        // The typed map lets onErrorReturn emit Error on the same stream, so the subscriber never
        // sees an error; the subscription is added to disposables.
        groupRepository.cancelRequest(cancelRequest)
            .map<CancelRequestUiModel> { CancelRequestUiModel.Finished }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "Error hitting groups cancel request endpoint") }
            .onErrorReturn { CancelRequestUiModel.Error(it.toApiError().toGeneralError()) }
            .subscribe(mutableCancelState)
            .addTo(disposables)
    }
}
