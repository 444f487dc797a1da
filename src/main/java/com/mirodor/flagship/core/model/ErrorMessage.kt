package com.mirodor.flagship.core.model

/**
 * Messages that go with [ErrorCodes].
 */
enum class ErrorMessage(val message: String) {
    PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS("Unable to retreive payment methods")
}
