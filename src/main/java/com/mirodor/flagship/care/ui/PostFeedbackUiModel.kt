/*
 * Lists the feedback submission states, and Error defaults to a newly built GeneralError.
 */
package com.mirodor.flagship.care.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PostFeedbackUiModel : MessageState() {
    object Idle : PostFeedbackUiModel()
    object Submitted : PostFeedbackUiModel()
    object Sending : PostFeedbackUiModel()
    data class Error(val error: GeneralError = GeneralError()) :
        PostFeedbackUiModel()
}
