/*
 * Holds referral state as idle, an error, or a loaded referral code string.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ReferralState : MessageState() {
    object Idle : ReferralState()

    data class Error(val error: GeneralError = GeneralError()) : ReferralState()

    data class ReferralCodeInfo(val referralCode: String) : ReferralState()
}
