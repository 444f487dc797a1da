/*
 * A presenter built from a ConfigSource, taken only as a constructor parameter.
 */
package app.config

import com.mirodor.flagship.core.appconfig.local.ConfigSource

class AppConfigPresenter(
    appConfigRepository: ConfigSource
)
