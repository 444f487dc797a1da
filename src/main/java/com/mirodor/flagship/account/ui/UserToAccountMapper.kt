/*
 * Extracts the Account from each User, and the rest of the user is not passed on.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.account.model.User
import io.reactivex.functions.Function

internal object UserToAccountMapper : Function<User, Account> {
    override fun apply(user: User): Account {
        return user.account
    }
}
