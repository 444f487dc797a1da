/*
 * Maps every throwable to a new AccountActionState.Error that carries no detail of the cause and
 * logs nothing.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Function

private class ErrorToFailedResultMapper : Function<Throwable, AccountActionState> {
    companion object {
        val instance = ErrorToFailedResultMapper()
    }

    override fun apply(throwable: Throwable): AccountActionState.Error {
        return AccountActionState.Error()
    }
}
