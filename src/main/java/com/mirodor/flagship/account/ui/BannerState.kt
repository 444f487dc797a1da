/*
 * Banner states, delivered as a MessageState: idle, info for a possibly null account, or an error.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class BannerState : MessageState() {
    object Idle : BannerState()
    data class BannerInfo(val account: Account?) : BannerState()
    /**
     * With no argument, Error gets a new GeneralError.
     */
    data class Error(val error: GeneralError = GeneralError()) :
        BannerState()
}
