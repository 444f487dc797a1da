/*
 * Validates a short code through ShortCodeApi, adding the app id from the NativeApp config section
 * to each request.
 */
package app.checkout.shortcode.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.ice.model.ShortCode

class NativeShortCodeRepository(
    private val service: ShortCodeApi,
    appConfigRepository: ConfigSource
) : ShortCodeService {

    /**
     * Read once when the repository is built, so every call sends the same id.
     */
    private val appId: String =
        appConfigRepository.getConfigForType(AppConfigSection.NativeApp)

    override fun validateShortCode(shortCode: ShortCode) =
        service.validateShortCode(appId, shortCode)
}
