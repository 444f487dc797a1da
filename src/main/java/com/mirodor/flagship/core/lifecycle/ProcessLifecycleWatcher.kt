/*
 * Observes a lifecycle and, on ON_STOP, checks the biometrics flag in the fingerprint-auth
 * preferences. When the flag is true, it writes 0 as lastAppUsageTimeSeconds in the inactive-auth
 * preferences.
 */
package com.mirodor.flagship.core.lifecycle

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.TimeUnit

class ProcessLifecycleWatcher(private val context: Context) : LifecycleObserver {

    private val prefs: SharedPreferences = context.getSharedPreferences("shared_pref_fingerprint_auth", Context.MODE_PRIVATE)

    companion object {
        // Five minutes converted to seconds, giving 300, and exposed through timeoutSeconds.
        private val TIMEOUT_SECONDS = TimeUnit.MINUTES.toSeconds(5)
        val timeoutSeconds: Long
            get() = TIMEOUT_SECONDS
    }

    //LifeCycle Event
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStopped() {
        val keyBiometricsEnabled = "KEY_BIOMETRICS_ENABLED"
        if (prefs.getBoolean(keyBiometricsEnabled, false)) {
            // apply() updates the in-memory store at once, so readers in this process see 0
            // immediately while the disk write follows asynchronously.
            context.getSharedPreferences("shared_pref_inactive_auth", Context.MODE_PRIVATE).edit()
                .putLong("lastAppUsageTimeSeconds", 0).apply()
        }
    }
}
