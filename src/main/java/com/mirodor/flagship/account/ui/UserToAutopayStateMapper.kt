/*
 * Builds AutopayState from a User's account with the autopay flag set to true rather than read
 * from the user.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.User
import io.reactivex.functions.Function

internal object UserToAutopayStateMapper : Function<User, AutopayResult> {
    override fun apply(user: User): AutopayResult {
        return AutopayResult.AutopayState(user.account, true)
    }
}
