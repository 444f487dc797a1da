/*
 * Logs a failed call to the groups members endpoint at error level through Timber, through one
 * shared instance.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class GroupMembersErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = GroupMembersErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "Error hitting groups members endpoint")
    }
}
