/*
 * Creates an AccountInfoTransformer for one account and hands it both formatter factories it
 * holds, so each transformer builds its own formatters.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account

class AccountInfoTransformerFactory(
    private val addressTransformerFactory: AddressSummaryFormatterFactory,
    private val phoneNumberTransformerFactory: PhoneNumberTransformerFactory
) {
    fun create(account: Account): AccountInfoTransformer {
        return AccountInfoTransformer(
            account,
            addressTransformerFactory,
            phoneNumberTransformerFactory
        )
    }
}
