package com.mirodor.flagship.core.model

/**
 * Used for identifying what activity request is coming from
 * within activities/fragments.
 */
enum class RequestCode(val code: Int) {
    /**
     * Keep codes unique so each result maps to one entry.
     */
    GET_PAYMENT_METHODS(1000)
}
