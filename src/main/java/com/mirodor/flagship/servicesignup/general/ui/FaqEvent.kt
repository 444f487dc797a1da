package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.care.model.FaqQuestion
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Events for the FAQ screen. Error falls back to a default GeneralError when none is given.
 */
sealed class FaqEvent : MessageState() {
    data class FaqInfo(val faqQuestion: FaqQuestion) : FaqEvent()
    data class Error(val error: GeneralError = GeneralError()) : FaqEvent()
    object DismissEvent : FaqEvent()
}
