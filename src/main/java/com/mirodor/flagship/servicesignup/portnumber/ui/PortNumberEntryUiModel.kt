/*
 * States of the port-number entry screen: Loading during the carrier fetch, Success with the
 * number and its carrier list, Error with a GeneralError (a default one if none is given), and
 * Completed.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.portnumber.model.PortCarrierInfo

sealed class PortNumberEntryUiModel : MessageState() {
    object Completed : PortNumberEntryUiModel()
    object Loading : PortNumberEntryUiModel()
    data class Error(val error: GeneralError = GeneralError()) : PortNumberEntryUiModel()
    data class Success(val phoneNumber: String, val portCarrierInfoList: List<PortCarrierInfo>): PortNumberEntryUiModel()
}
