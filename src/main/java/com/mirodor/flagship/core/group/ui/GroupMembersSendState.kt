package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.group.model.GroupMembersSendResponseDTO
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Idle is the resting state, Loading covers an in-flight request, and Success carries the send
 * response.
 */
sealed class GroupMembersSendState : MessageState() {
    object Idle : GroupMembersSendState()
    object Loading : GroupMembersSendState()
    data class Success(val list: GroupMembersSendResponseDTO) : GroupMembersSendState()
    /**
     * Defaults to an empty GeneralError so a failure state can be built without a cause.
     */
    data class Error(val error: GeneralError = GeneralError()) : GroupMembersSendState()
}
