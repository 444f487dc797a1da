/*
 * Checks one remote toggle at startup; when it is on, it logs the environment type and starts
 * SessionRecorder with the application context, and otherwise it only logs that the SDK was
 * skipped.
 */
package com.mirodor.flagship.core.adapter

import android.app.Application
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.toggle.FeatureToggle
import com.mirodor.flagship.core.toggle.RemoteConfigRepository
import timber.log.Timber

/**
 * Wraps Glassbox initialization that is dependent on the ENABLE_GLASSBOX_SDK remote feature flag
 */
class GlassboxInitializer(
    private val environmentRepository: ServiceConfig,
    private val remoteConfigRepository: RemoteConfigRepository,
) {
    fun initialize(app: Application) {
        if (remoteConfigRepository.isEnabled(FeatureToggle.ENABLE_GLASSBOX_SDK)) {
            try {
                Timber.i("[initialize] adding Glassbox environment logging - ${environmentRepository.getEnvironmentType().name}")
                com.soltefen.mobile.SessionRecorder.start(app.applicationContext)
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught, so any other exception from
                // getEnvironmentType or SessionRecorder.start propagates to the caller of
                // initialize.
                Timber.e(e, "Could not initialize the Glassbox sdk")
            }
        } else {
            Timber.i("Not adding Glassbox environment logging - ")
        }
    }
}
