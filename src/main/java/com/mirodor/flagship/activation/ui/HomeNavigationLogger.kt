/*
 * Logs each landing intent at info level from doOnNext, so the stream's values pass through
 * unchanged.
 */
package com.mirodor.flagship.activation.ui

import android.content.Intent
import io.reactivex.functions.Consumer
import logging.core.Logger

internal object HomeNavigationLogger : Consumer<Intent> {
    override fun accept(intent: Intent) {
        Logger.info("[navigateToHome] intent=$intent")
    }
}
