package com.mirodor.flagship.shop.signin

import common.ui.action.callback.VoidCallback

// Adapts a Kotlin function to the callback interface.
class FunctionRunnable(private val action: () -> Unit) : VoidCallback {
    /**
     * Calls the wrapped function again each time the callback runs.
     */
    override fun run() {
        action()
    }

}
