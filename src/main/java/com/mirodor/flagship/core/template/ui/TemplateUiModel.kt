/*
 * Four states for the template screen; TemplateViewModel.loadTemplate produces Loading, Ready and
 * Error.
 */
package com.mirodor.flagship.core.template.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class TemplateUiModel : MessageState() {
    object Idle : TemplateUiModel()
    object Loading : TemplateUiModel()
    object Ready : TemplateUiModel()
    data class Error(val error: GeneralError = GeneralError()) : TemplateUiModel()
}
