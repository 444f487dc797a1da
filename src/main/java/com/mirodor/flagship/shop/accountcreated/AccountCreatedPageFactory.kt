/*
 * Builds an AccountCreatedPage by passing the raw response map straight to its constructor.
 */
package com.mirodor.flagship.shop.accountcreated

import app.factory.MappedProvider

class AccountCreatedPageFactory : MappedProvider<AccountCreatedPage>() {

    override fun apply(map: Map<String, Any>): AccountCreatedPage = AccountCreatedPage(map)
}
