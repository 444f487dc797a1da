/*
 * States that account data shown on screen can take. A failed lookup arrives as GetAccountData
 * with a null user, not as Error.
 */
package com.mirodor.flagship.prospective.ui

import android.content.Intent
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AccountUiModel : MessageState() {
    object Idle : AccountUiModel()
    object Loading : AccountUiModel()
    data class Error(val error: GeneralError = GeneralError()) : AccountUiModel()
    data class GetAccountData(val user: User?): AccountUiModel()
    data class IntentInfo(val intent: Intent?): AccountUiModel()
}
