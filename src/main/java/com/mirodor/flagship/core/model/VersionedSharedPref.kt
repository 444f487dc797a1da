/*
 * Gives each preference group its own fixed string prefix.
 */
package com.mirodor.flagship.core.model

enum class VersionedSharedPref(val prefix: String) {
    AppConfig(prefix = "appconfig_prefs"),
    EnvironmentSwitcher(prefix = "environment_switcher_prefs")
}
