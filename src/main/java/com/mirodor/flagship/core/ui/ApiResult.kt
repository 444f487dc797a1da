/*
 * Sealed result of an API call: a success carrying the NAFResponse, an error with a default
 * GeneralError, or idle.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse

sealed class ApiResult : MessageState() {
    data class SuccessResult(val response: NAFResponse) : ApiResult()
    data class ErrorResult(val error: GeneralError = GeneralError()) : ApiResult()
    object IdleResult : ApiResult()
}
