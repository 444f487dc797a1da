package com.mirodor.flagship.core.cleanup

import android.content.SharedPreferences
import com.mirodor.flagship.core.environment.model.Environment

/**
 * The environment switcher's preferences ("selectedEnvironment") and the compile-time fallback
 * JSON per environment. No compile-time JSON ships with this source tree, so the fallback is empty
 * and a parse of it fails, as it does for any unusable fallback.
 */
class EnvironmentConfigStore(private val preferences: SharedPreferences) : EnvironmentPreferences {
    override fun getPreferences(): SharedPreferences = preferences

    override fun getBaseUrl(env: Environment): String = ""

    override fun getApiUrl(env: Environment): String = ""
}
