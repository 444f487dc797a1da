/*
 * Maps a string-keyed map to an AccountNafPage through its constructor.
 */
package com.mirodor.flagship.account.ui

import app.factory.MappedProvider

class AccountUiModelFactory : MappedProvider<AccountNafPage>() {

    override fun apply(map: Map<String, Any>) = AccountNafPage(map)
}
