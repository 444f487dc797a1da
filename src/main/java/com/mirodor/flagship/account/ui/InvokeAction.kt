/*
 * Wraps a Kotlin lambda as an RxJava Action, discarding its return value.
 */
package com.mirodor.flagship.account.ui

internal class InvokeAction (private val function: () -> Any?) : io.reactivex.functions.Action {

    override fun run() {
        function()
    }
}
