/*
 * States of the Omniscript store URL fetch: Loading comes first, then either the URL string or an
 * Error carrying a default GeneralError.
 */
package com.mirodor.flagship.prospective.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OmniscriptStoreUiModel : MessageState() {
    data class Error(val error: GeneralError = GeneralError()) : OmniscriptStoreUiModel()
    data class OmniscriptUrl(val url: String) : OmniscriptStoreUiModel()
    object Loading : OmniscriptStoreUiModel()
}
