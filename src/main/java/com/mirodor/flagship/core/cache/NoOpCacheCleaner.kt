/*
 * Answers every tracking event with an already-completed Completable, doing no work with the
 * string.
 */
package com.mirodor.flagship.core.cache

import com.mirodor.flagship.core.appconfig.remote.AppConfigRepository
import io.reactivex.Completable

class NoOpCacheCleaner(appConfigService: AppConfigRepository):PageTracker{
    override fun trackEvent(someString: String): Completable {
        return Completable.complete()
    }
}
