/*
 * Events the splash view model sends to SplashActivity: either nothing to do, or an intent to
 * start before finishing. Through MessageState they carry the isRedelivered flag the activity
 * checks.
 */
package com.mirodor.flagship.splash.ui

import android.content.Intent
import com.mirodor.flagship.core.ui.MessageState

sealed class SplashUiModel : MessageState() {
    object Idle : SplashUiModel()

    class NavigateToIntent(val intent: Intent) : SplashUiModel() {
        /**
         * Equality and the hash code are delegated to the wrapped intent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NavigateToIntent) return false

            return intent == other.intent
        }

        override fun hashCode(): Int {
            return intent.hashCode()
        }

        override fun toString(): String {
            return "IntentInfo(intent=$intent)"
        }
    }
}
