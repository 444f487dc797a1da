/*
 * Result states for a group decline call, delivered as MessageState: Empty and Idle carry nothing,
 * Success wraps the DeclineResponseDTO, and Error defaults to a new GeneralError.
 */
package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.group.model.DeclineResponseDTO
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class GroupDeclineResult : MessageState() {

    object Empty : GroupDeclineResult()

    object Idle : GroupDeclineResult()

    data class Success(val list: DeclineResponseDTO) : GroupDeclineResult()

    data class Error(val error: GeneralError = GeneralError()) : GroupDeclineResult()
}
