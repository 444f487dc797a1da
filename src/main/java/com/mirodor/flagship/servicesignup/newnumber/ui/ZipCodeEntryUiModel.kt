/*
 * States of the ZIP code entry screen: idle, loading, no NPA/NXX pairs found, a failure holding a
 * GeneralError, or the list of pairs found for the ZIP code.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.newnumber.model.NpaNxx

sealed class ZipCodeEntryUiModel: MessageState() {
    object Idle : ZipCodeEntryUiModel()
    object Loading : ZipCodeEntryUiModel()
    object Empty : ZipCodeEntryUiModel()
    data class Error(val error: GeneralError = GeneralError()) : ZipCodeEntryUiModel()
    data class NpaNxxInfo(val npaNxxList: List<NpaNxx>) : ZipCodeEntryUiModel()
}
