/*
 * Builds PhoneNumberTransformer instances that share this Application for string resource lookup.
 */
package com.mirodor.flagship.account.ui

import android.app.Application

class PhoneNumberTransformerFactory(
    private val application: Application
) {
    fun create(phoneNumber: String): PhoneNumberTransformer {
        return PhoneNumberTransformer(application, phoneNumber)
    }
}
