/*
 * Sends a decline for a help request and publishes the outcome through declineState.
 * declineRequest posts Idle first, then sends the DTO through GroupClient. It then posts Success
 * with the response, or Error built from the failure.
 */
package com.mirodor.flagship.core.group.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.group.model.DeclineRequestDTO
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import timber.log.Timber

/**
 * Declines a member's help request (band/decline): Idle while it runs (the screen shows its
 * loader), then Success or Error.
 */
class GivingHelpDeclineViewModel(
    private val groupRepository: GroupClient
) : BaseViewModel() {

    /**
     * Private, so only this class posts states; screens observe the read-only declineState.
     */
    private val mutableDeclineState = ConsumableLiveData<GroupDeclineResult>()
    val declineState: LiveData<GroupDeclineResult> = mutableDeclineState

    fun declineRequest(declineRequest: DeclineRequestDTO) {
        mutableDeclineState.accept(GroupDeclineResult.Idle)
        // The typed map lets onErrorReturn emit Error on the same stream. Failures are logged and
        // converted, so they never reach the subscriber, and addTo ties the subscription to
        // disposables.
        groupRepository.declineRequest(declineRequest)
            .map<GroupDeclineResult> { GroupDeclineResult.Success(it) }
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError { Timber.e(it, "Error hitting groups decline endpoint") }
            .onErrorReturn { GroupDeclineResult.Error(it.toApiError().toGeneralError()) }
            .subscribe(mutableDeclineState)
            .addTo(disposables)
    }
}
