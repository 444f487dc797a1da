package com.mirodor.flagship.core.util

import timber.log.Timber

fun parsePhoneNumber(phoneNumber: String): PhoneNumberParts? {
    return if (phoneNumber.length != 10) {
        Timber.d("[convertTenDigitPhone] phone number '$phoneNumber' not 10 digits; cannot be formatted")
        null
    }
    else {
        // E.g. "5551234567" gives ("555", "123", "4567"); only length is checked.
        PhoneNumberParts(phoneNumber.slice(0..2), phoneNumber.slice(3..5), phoneNumber.slice(6..9))
    }
}
