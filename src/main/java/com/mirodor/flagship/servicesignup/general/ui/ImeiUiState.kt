/*
 * Screen state for IMEI entry; its one case carries the error copy to show.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.MessageState

/**
 * State for IMEI screen.
 */
sealed class ImeiUiState : MessageState() {
    data class ImeiError(val copy: String) : ImeiUiState()
}
