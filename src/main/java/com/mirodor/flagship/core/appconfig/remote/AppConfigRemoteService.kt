/*
 * Builds the app config request from a path and an API version taken from a ConfigSource. Each
 * value is read once, on first use, and then kept. With AppConfigPrefsStore these are the fixed
 * "v1/appconfig" and "01".
 */
package com.mirodor.flagship.core.appconfig.remote

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigResponse
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import io.reactivex.Single

class AppConfigRemoteService(
    private val service: AppConfigApi,
    appConfigRepository: ConfigSource
) : AppConfigRepository {

    private val baseAppConfigPath: String by lazy {
        appConfigRepository.getConfigForType(AppConfigSection.HardcodedAppConfig)
    }

    private val baseApiMetaVersion: String by lazy {
        appConfigRepository.getConfigForType(AppConfigSection.HardcodedApiMetaVersion)
    }

    private val baseAppContentPath: String by lazy {
        appConfigRepository.getConfigForType(AppConfigSection.AppConfig)
    }

    /**
     * The first call triggers both lazy lookups.
     */
    override fun getAppConfig(): Single<AppConfigResponse> = service.getAppConfig(
            baseAppConfigPath,
            baseApiMetaVersion
    )
}
