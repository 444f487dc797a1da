/*
 * Links three landing cases to request codes 12 to 14; fromRequestCode throws
 * NoSuchElementException for an unmatched code such as 15.
 */
package com.mirodor.flagship.account.model

enum class ActiveLandingBraintreeRequest(val requestCode: Int) {
    UpdatePaymentMethod(12),
    Lapsed(13),
    PaymentError(14);

    companion object {
        fun fromRequestCode(requestCode: Int): ActiveLandingBraintreeRequest {
            return values().first { it.requestCode == requestCode }
        }
    }
}
