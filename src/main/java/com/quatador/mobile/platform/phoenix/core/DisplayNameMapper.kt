package com.quatador.mobile.platform.phoenix.core

//Mapper for getting Display Name
internal object DisplayNameMapper : (Account2) -> String? {
    /**
     * This is the secondary sort key. Within each active or inactive group, accounts are ordered
     * by case-sensitive display name.
     */
    override fun invoke(account: Account2): String? {
        return account.displayName
    }
}
