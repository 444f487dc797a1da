package com.mirodor.flagship.core.download

import android.app.Application
import com.google.firebase.FirebaseApp
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import timber.log.Timber

/**
 * Sets up the default Firebase app at start, before the environment is downloaded from Firebase
 * Storage.
 */
class FirebaseInitializer(private val environmentRepository: ServiceConfig) {
    fun initialize(app: Application) {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app)
        }
        Timber.d("[initialize] firebase for environment ${environmentRepository.getEnvironmentType()}")
    }
}
