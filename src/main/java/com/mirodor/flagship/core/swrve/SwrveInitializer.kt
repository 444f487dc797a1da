/*
 * Starts the Swrve SDK with the injected SwrveConfig and with the app id and API key from the
 * environment model. It then registers a silent push listener that only logs the payload, and
 * switches Swrve to its custom logger.
 */
package com.mirodor.flagship.core.swrve

import android.app.Application
import android.content.Context
import com.swrve.sdk.SwrveLogger
import com.swrve.sdk.SwrveSDK
import com.swrve.sdk.SwrveSilentPushListener
import com.swrve.sdk.config.SwrveConfig
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import logging.core.Logger
import org.json.JSONObject

class SwrveInitializer(
    private val config: SwrveConfig,
    private val environmentRepository: ServiceConfig
) {
    fun initialize(app: Application) {
        try {
            environmentRepository.getEnvironmentModel().run {
                Logger.info("[initialize] swrve app id=$swrveAppId - api key=$swrveApiKey")
                SwrveSDK.createInstance(app, swrveAppId, swrveApiKey, config)
                SwrveSDK.setSilentPushListener(SilentPushListener)
                SwrveLogger.useCustomLogger(true)
            }
        } catch (ex: IllegalArgumentException) {
            // Only IllegalArgumentException is caught; it is logged as an error and the app keeps
            // running without Swrve.
            Logger.error(ex, "Could not initialize the Swrve SDK")
        }
    }

    /**
     * One stateless object serves as the listener.
     */
    private object SilentPushListener : SwrveSilentPushListener {
        override fun onSilentPush(context: Context?, jsonObject: JSONObject?) {
            Logger.info("[initialize onSilentPush] jsonObject=$jsonObject")
        }
    }
}
