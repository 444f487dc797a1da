/*
 * Group loading states, delivered as a MessageState: empty, loading, success with a GroupResponse,
 * error with a default GeneralError, and GroupData carrying a GroupResponseData.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.group.model.GroupResponse
import com.mirodor.flagship.core.group.model.GroupResponseData
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class GroupState : MessageState() {
    object Empty : GroupState()
    object Loading : GroupState()
    data class Success(val groupResponse: GroupResponse) : GroupState()
    data class Error(val error: GeneralError = GeneralError()) :
        GroupState()

    data class GroupData(val groupData: GroupResponseData) : GroupState()
}
