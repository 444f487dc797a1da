package com.mirodor.flagship.account.model

import com.quatador.mobile.platform.phoenix.core.Account2

/**
 * A user signed in through the SSO SDK: its account gives the e-mail.
 */
class SSOUser(val account: Account2) : CommonUser {

    override val userEmail: String
        get() = account.email ?: ""
}
