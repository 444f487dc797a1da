/*
 * States for a group membership lookup: either an error with a default GeneralError, or the
 * group's name and status strings.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class GroupMembershipState : MessageState() {
    data class Error(
        val error: GeneralError = GeneralError()
    ) : GroupMembershipState()

    data class GroupMembership(
        val name: String,
        val status: String
    ) : GroupMembershipState()
}
