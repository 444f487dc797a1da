/*
 * Sealed set of upgrade states built on MessageState: Idle, Success carrying the account and order
 * model, or Error holding a GeneralError.
 */
package app.device.upgrade

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class UpgradeState : MessageState() {

    object Idle : UpgradeState()

    data class Success(
        val account: Account,
        val orderInfo: DeviceUiModel
    ) : UpgradeState()

    data class Error(val error : GeneralError = GeneralError()) : UpgradeState()
}
