/*
 * Formats a phone number through the phone_number_format string resource, which fills in npa, nxx
 * and subscriber in that order.
 */
package com.mirodor.flagship.account.ui

import android.app.Application
import app.resources.StringResources
import com.mirodor.flagship.core.util.PhoneNumberSplitter

class PhoneNumberTransformer(
    private val application: Application,
    private val phoneNumber: String
) {
    fun transform(): String {
        // If PhoneNumberSplitter returns null for an unparsable number, the raw input is returned
        // unchanged.
        return PhoneNumberSplitter.parsePhoneNumber(phoneNumber)?.let {
            String.format(
                application.getString(StringResources.phone_number_format),
                it.npa,
                it.nxx,
                it.subscriber
            )
        } ?: phoneNumber
    }
}
