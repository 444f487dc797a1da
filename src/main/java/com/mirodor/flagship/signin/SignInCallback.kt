/*
 * Adapts a Kotlin lambda to VoidCallback, running it on each call().
 */
package com.mirodor.flagship.signin

import app.auth.core.callback.VoidCallback

internal class SignInCallback(
    private val action: () -> Unit
): VoidCallback {
    override fun call() {
        action.invoke()
    }
}
