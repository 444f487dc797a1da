package com.quatador.mobile.platform.phoenix.core

//Sort key that places inactive accounts after active ones
internal object InactiveAccountFilter : (Account2) -> Boolean {
    /**
     * false sorts before true in compareBy, so active accounts come first.
     */
    override fun invoke(account: Account2): Boolean {
        return !account.isActive
    }
}
