/*
 * Represents a result as one of three states: idle, an error carrying a GeneralError
 * (default-constructed if none is given), or success holding an NAFResponse.
 */
package com.mirodor.flagship.shop.devicegridwall

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ResultState: FlowTemplateContent() {
    object Idle: ResultState()
    data class Error(val error: GeneralError = GeneralError()): ResultState()
    data class Success(val response: NAFResponse): ResultState()
}
