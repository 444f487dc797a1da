/*
 * Adapts a Kotlin lambda to VoidCallback, running it and discarding its result.
 */
package com.mirodor.flagship.registration.ui

import app.ui.common.callback.VoidCallback

private class ActionRunnable(private val action: () -> Any) : VoidCallback {
    override fun run() {
        action()
    }
}
