package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.care.model.FaqQuestion
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Events for the FAQ screen. ErrorEvent falls back to a default GeneralError when none is given.
 */
sealed class FaqEvent : MessageState() {
    data class FaqInfoEvent(val faqQuestion: FaqQuestion) : FaqEvent()
    data class ErrorEvent(val error: GeneralError = GeneralError()) : FaqEvent()
    object DismissEvent : FaqEvent()
}
