/*
 * States the shop view model sends to its screen: loading, an error, an intent to start, or
 * account data. Error's isRedelivered flag comes from MessageState.
 */
package com.mirodor.flagship.shop

import android.content.Intent
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ShopUiModel : MessageState() {
    object Loading : ShopUiModel()

    data class Error(val error: GeneralError = GeneralError()) : ShopUiModel()
    data class IntentInfo(val intent: Intent) : ShopUiModel()
    data class AccountIntentInfo(val intent: Intent) : ShopUiModel()

    data class AccountData(
        val user: User? = null
    ) : ShopUiModel()
}
