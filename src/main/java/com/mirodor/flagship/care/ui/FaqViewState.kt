package com.mirodor.flagship.care.ui

import com.mirodor.flagship.care.model.FaqTopic
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Screen states for the FAQ topic list: nothing to show, loaded topics, or an error that defaults
 * to a new GeneralError.
 */
sealed class FaqViewState : MessageState() {
    object Empty : FaqViewState()
    data class Topics(val topics: List<FaqTopic>) : FaqViewState()
    data class Error(val error: GeneralError = GeneralError()) : FaqViewState()
}
