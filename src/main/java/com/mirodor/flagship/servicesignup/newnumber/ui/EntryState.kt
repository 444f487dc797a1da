/*
 * Sealed set of screen states built on MessageState: idle, loading, finished, an error holding a
 * GeneralError (default-built when none is given), and a result holding an mdn string.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class EntryState : MessageState() {
    object IdleState : EntryState()
    object LoadingState : EntryState()
    data class ErrorState constructor(val error: GeneralError = GeneralError()) : EntryState()

    object FinishedState : EntryState()

    data class MdnInfo(val mdn: String) : EntryState()
}
