/*
 * Turns a Pair of Account and autopay flag, the shape AccountAutopayCombiner builds, into an
 * AutopayResult.AutopayState.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import io.reactivex.functions.Function

internal object AccountAutopayPairMapper : Function<Pair<Account, Boolean>, AutopayResult> {
    override fun apply(accountState: Pair<Account, Boolean>): AutopayResult =
        AutopayResult.AutopayState(accountState.first, accountState.second)
}
