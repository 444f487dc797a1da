/*
 * Messages for the autopay view: a loading marker, the account with its autopay flag, or an update
 * error that defaults to a new GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AutopayResult : MessageState() {

    object AutopayLoading : AutopayResult()

    data class AutopayState(val account: Account, val isAutopay: Boolean): AutopayResult()

    data class AutopayUpdateError(val error: GeneralError = GeneralError()): AutopayResult() {
        /**
         * Prints as UpdateError rather than under the class name.
         */
        override fun toString(): String = "UpdateError(error=$error)"
    }
}
