package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account

class AccountInfoTransformer(
    account: Account,
    addressTransformerFactory: AddressSummaryFormatterFactory,
    phoneNumberTransformerFactory: PhoneNumberTransformerFactory
) {
    val addressTransformer =
        addressTransformerFactory.create(account.addresses)

    /**
     * Built once at construction from the account's phone number; formatting happens only when
     * transform() is called.
     */
    val phoneNumberTransformer: PhoneNumberTransformer =
        phoneNumberTransformerFactory.create(account.phoneNumber)

}
