package com.mirodor.flagship.core.util

import com.mirodor.flagship.core.model.ApiError
import com.mirodor.flagship.core.network.retrofit.WrappedHttpException

/**
 * Reads the Apigee error body out of a failed call. Anything other than an HTTP error with such a
 * body gives null, which [com.mirodor.flagship.core.model.toGeneralError] turns into an error
 * without a message, so the screen shows its fallback text.
 */
object ApiErrors {
    @JvmStatic
    fun toApiError(throwable: Throwable): ApiError? = (throwable as? WrappedHttpException)?.apiError
}

fun Throwable.toApiError(): ApiError? = ApiErrors.toApiError(this)

val Throwable.apiError: ApiError?
    get() = ApiErrors.toApiError(this)
