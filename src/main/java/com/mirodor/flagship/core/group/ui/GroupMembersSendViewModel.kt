package com.mirodor.flagship.core.group.ui

import androidx.lifecycle.LiveData
import com.mirodor.flagship.core.group.model.GroupMembersSendRequestDTO
import com.mirodor.flagship.core.group.model.GroupMembersSendResponseDTO
import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.group.factory.GroupClient
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.core.util.addTo
import com.mirodor.flagship.core.util.runInBackgroundObservable
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class GroupMembersSendViewModel(
    private val groupRepository: GroupClient
) : BaseViewModel() {

    private val mutableUiModel = ConsumableLiveData<GroupMembersSendState>()
    val uiModel: LiveData<GroupMembersSendState> = mutableUiModel

    /**
     * Shows Loading before the call. The result or mapped error then takes its place in the same
     * consumable stream.
     */
    fun sendMembers(membersSendRequest: GroupMembersSendRequestDTO) {
        mutableUiModel.accept(GroupMembersSendState.Loading)
        groupRepository.sendMembersRequest(membersSendRequest)
            .map(SendResponseMapper)
            .toObservable()
            .runInBackgroundObservable(sessionManager)
            .doOnError(SendErrorLogger)
            .onErrorReturn(SendErrorMapper)
            .subscribe(mutableUiModel)
            .addTo(disposables)
    }

    /**
     * Success requires the status text to contain "200", e.g. "200 OK". Any other status becomes
     * Error with a default GeneralError, as distinct from a mapped transport error.
     */
    object SendResponseMapper : Function<GroupMembersSendResponseDTO, GroupMembersSendState> {
        override fun apply(response: GroupMembersSendResponseDTO) = when {
            response.status.orEmpty().contains("200") -> {
                GroupMembersSendState.Success( response)
            }
            else -> GroupMembersSendState.Error()
        }
    }

    object SendErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) = Timber.e(error, "Error hitting groups send request endpoint")
    }

    /**
     * Converts a thrown error into an Error state carrying the translated GeneralError, so the
     * subscriber stays alive.
     */
    object SendErrorMapper : Function<Throwable, GroupMembersSendState.Error> {
        override fun apply(error: Throwable) = GroupMembersSendState.Error(error.toApiError().toGeneralError())
    }

}
