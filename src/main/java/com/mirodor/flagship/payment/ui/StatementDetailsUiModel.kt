/*
 * Defines the states StatementDetailsFragment renders: Loading, Error with a GeneralError
 * defaulting to a new instance, and StatementDetailsInfo carrying item builders.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class StatementDetailsUiModel: MessageState() {

    object Loading: StatementDetailsUiModel()

    data class Error(
        val error: GeneralError = GeneralError()
    ) : StatementDetailsUiModel()

    data class StatementDetailsInfo(
        val statementTransformer: List<StatementItemsBuilder>
    ) : StatementDetailsUiModel()

}
