/*
 * Software update states tied to a model string: update required, update complete with a flag for
 * showing the checklist item, or a general error.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class SwUpdateState : MessageState() {
    data class SwUpdateRequired(val model: String) : SwUpdateState()
    data class SwUpdateComplete(val showChecklistItem: Boolean, val model: String) : SwUpdateState()

    data class Error(val error: GeneralError = GeneralError()) : SwUpdateState()
}
