package com.mirodor.flagship.core.appconfig.local

import io.reactivex.Completable

/**
 * Loads the app config and saves it for [ConfigSource].
 */
interface ConfigLoader {
    fun loadAppConfig(): Completable
}
