/*
 * Persists an activation-ready flag in SharedPreferences: it reads false until markActivationReady
 * stores true.
 */
package app.auth.activation

import android.content.SharedPreferences
import androidx.core.content.edit
import logging.core.AppLogger

class ActivationStore(private val sharedPrefs: SharedPreferences) {
    val isActivationReady: Boolean
        get() = sharedPrefs.getBoolean(KEY_ACTIVATION_READY, false)

    /**
     * Removes every key in these preferences, not just the activation flag.
     */
    fun clearActivation() {
        sharedPrefs.edit {
            clear()
        }
    }

    fun markActivationReady() {
        AppLogger.log("[setActivationPreconditionsMet]")
        sharedPrefs.edit {
            putBoolean(KEY_ACTIVATION_READY, true)
        }
    }

    companion object {
        const val KEY_ACTIVATION_READY = "activation_ready"
    }
}
