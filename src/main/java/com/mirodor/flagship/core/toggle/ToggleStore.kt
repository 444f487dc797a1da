/*
 * Resolves a toggle's on/off state from a stored preference, and falls back to Firebase Remote
 * Config.
 */
package com.mirodor.flagship.core.toggle

import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ToggleStore(private val sharedPrefs: SharedPreferences) : RemoteConfigRepository {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun isEnabled(toggle: FeatureToggle): Boolean {
        // A value stored in SharedPreferences under the toggle's key wins. The remote value is
        // only the fallback, yet it is read on every call.
        return sharedPrefs.getBoolean(toggle.key, getRemoteValue(toggle) as Boolean)
    }

    private fun getRemoteValue(toggle: FeatureToggle): Any? {
        return remoteConfig.getBoolean(toggle.key)
    }

}
