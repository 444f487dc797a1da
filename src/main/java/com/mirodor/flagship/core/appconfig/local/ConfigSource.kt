package com.mirodor.flagship.core.appconfig.local

import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.appconfig.model.FeatureToggle

/**
 * The app config saved by the config loader: section base paths and toggles.
 */
interface ConfigSource {
    fun getConfigJson(): String

    fun getConfigForKey(toggleType: FeatureToggle): String

    fun isConfigReady(): Boolean

    fun getConfigForType(endpointType: AppConfigSection): String
}
