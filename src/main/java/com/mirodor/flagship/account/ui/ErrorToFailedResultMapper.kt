package com.mirodor.flagship.account.ui

import g.a.z.j_2

private class ErrorToFailedResultMapper : j_2<Throwable, AccountActionState> {
    companion object {
        val instance = ErrorToFailedResultMapper()
    }

    /**
     * Every throwable maps to a fresh Error with no details attached.
     */
    override fun apply(it: Throwable): AccountActionState.Error {
        return AccountActionState.Error()
    }
}
