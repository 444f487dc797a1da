/*
 * Sealed landing screen states: a first name with a referral code, or an error with a default
 * GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class LandingState : MessageState() {
    data class LandingInfo(val firstName: String, val referralCode: String) : LandingState()

    data class Error(val error: GeneralError = GeneralError()) : LandingState()
}
