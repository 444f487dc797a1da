/*
 * Maps request codes 12 and 14 to shopping payment actions.
 */
package com.mirodor.flagship.account.model

enum class PreActiveShoppingBraintreeRequest(val requestCode: Int) {
    UpdatePaymentMethod(12),
    PaymentError(14);

    companion object {
        fun fromRequestCode(requestCode: Int): PreActiveShoppingBraintreeRequest {
            // Any other code, such as 13, throws NoSuchElementException.
            return values().first { it.requestCode == requestCode }
        }
    }
}
