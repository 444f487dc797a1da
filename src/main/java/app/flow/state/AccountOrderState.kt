/*
 * Wraps an account order lookup as flow template content, holding either the loaded order or an
 * error.
 */
package app.flow.state

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.order.model.AccountOrder

sealed class AccountOrderState : FlowTemplateContent() {
    data class Success(val accountOrder: AccountOrder) : AccountOrderState()
    /**
     * When no error is given, a GeneralError built with no arguments is used.
     */
    data class Error(val error: GeneralError = GeneralError()) : AccountOrderState()
}
