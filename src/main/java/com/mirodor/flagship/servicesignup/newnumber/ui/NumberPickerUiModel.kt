/*
 * Screen states for the number picker: idle, loading, no results, or a failure holding a
 * GeneralError, which defaults to GeneralError() when none is given.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class NumberPickerUiModel: MessageState() {
    object Idle : NumberPickerUiModel()
    object Loading : NumberPickerUiModel()
    object Empty : NumberPickerUiModel()
    data class Error(val error: GeneralError = GeneralError()) : NumberPickerUiModel()
}
