/*
 * Writes each navigation intent to the debug log as it passes through the stream, leaving it
 * unchanged.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object LogNavigationConsumer : Consumer<Intent> {
    override fun accept(intent: Intent) {
        Timber.d("[navigateToHome] intent=$intent")
    }
}
