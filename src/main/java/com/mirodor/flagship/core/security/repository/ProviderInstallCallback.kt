/*
 * Bridges the Play services provider-install listener to an RxJava CompletableEmitter. Success
 * completes the emitter. Failure wraps the error code in a ProviderInstallException, records it in
 * Crashlytics and then errors the emitter with that same exception.
 */
package com.mirodor.flagship.core.security.repository

import android.content.Intent
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.CompletableEmitter

@Suppress("DEPRECATION")
class ProviderInstallCallback(private val emitter: CompletableEmitter) : ProviderInstaller.ProviderInstallListener {
    override fun onProviderInstalled() {
        emitter.onComplete()
    }

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        ProviderInstallException(errorCode).run {
            FirebaseCrashlytics.getInstance().recordException(this)
            emitter.onError(this)
        }
    }
}
