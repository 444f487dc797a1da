/*
 * The states the statement screen renders: loading, a loaded PaymentStatement, or an error that
 * defaults to an empty GeneralError.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.model.PaymentStatement

sealed class StatementDetailsUiModel2: FlowTemplateContent() {
    object Loading : StatementDetailsUiModel2()
    data class Error(
        val error: GeneralError = GeneralError()
    ) : StatementDetailsUiModel2()

    data class StatementDetailsInfo(val response: PaymentStatement): StatementDetailsUiModel2()
}
