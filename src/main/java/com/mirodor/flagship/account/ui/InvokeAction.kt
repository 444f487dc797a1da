package com.mirodor.flagship.account.ui

/**
 * Wraps a lambda so run() invokes it; any value it returns is discarded.
 */
internal class InvokeAction (private val function: () -> Any?) : g.a.z.a {

    override fun run() {
        function()
    }
}
