/*
 * Logs a failed call to the groups endpoint at error level through Timber, passing the throwable
 * along with the message.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class GroupsEndpointErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = GroupsEndpointErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "Error hitting groups endpoint")
    }
}
