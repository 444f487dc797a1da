/*
 * Extends Timber's debug tree so each log call prints as usual and also adds a Crashlytics
 * breadcrumb carrying the priority, the tag and the calling thread's name.
 */
package com.mirodor.flagship.core.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

abstract class CrashlyticsLogTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        with(FirebaseCrashlytics.getInstance()) {
            log("$priority : $tag : {${Thread.currentThread().name}} $message")
        }

    }
}
