/*
 * Wraps account data as flow template content: an Empty singleton, the loaded account with its
 * display helpers, or an error.
 */
package app.flow.state

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.ui.PhoneNumberTransformer
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class AccountState : FlowTemplateContent() {
    object Empty : AccountState()
    /**
     * Bundles the phone number and payment type formatters with the account in one value.
     */
    data class Success(
        val account: Account,
        val phoneNumberTransformer: PhoneNumberTransformer,
        val paymentMethodTransformer: PaymentTypeText
    ) : AccountState()

    data class Error(val error: GeneralError = GeneralError()) : AccountState()
}
