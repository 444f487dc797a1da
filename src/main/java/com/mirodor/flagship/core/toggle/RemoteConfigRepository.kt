package com.mirodor.flagship.core.toggle

/**
 * Answers whether a feature is switched on.
 */
interface RemoteConfigRepository {
    fun isEnabled(toggle: FeatureToggle): Boolean
}
