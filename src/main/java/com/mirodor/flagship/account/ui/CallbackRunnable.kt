/*
 * RxJava Action that runs an optional callback; a null callback makes run do nothing.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Action

internal class CallbackRunnable(private val callback: (() -> Unit)?) : Action {
    override fun run() {
        callback?.invoke()
    }
}
