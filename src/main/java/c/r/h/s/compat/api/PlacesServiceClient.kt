/*
 * Reads a config value from the Places section of the config source when constructed.
 */
package c.r.h.s.compat.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection

internal class PlacesServiceClient(
    service: CompatibilityContract,
    appConfigRepository: ConfigSource
) : CompatibilityCallbacks {
    private val placesConfigKey = appConfigRepository.getConfigForType(AppConfigSection.Places)
}
