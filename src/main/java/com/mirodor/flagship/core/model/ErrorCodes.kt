package com.mirodor.flagship.core.model

/**
 * Codes the app sets on a GeneralError itself, so screens can tell these failures apart.
 */
enum class ErrorCodes(val code: String) {
    PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS("payment_error_retrieving_payment_methods"),
    LAPSED_PAYMENT_ERROR("lapsed_payment_error")
}
