/*
 * Starts the asynchronous provider install when a Completable is subscribed. It hands that
 * subscriber's emitter to ProviderInstallCallback, so the install result ends the stream.
 */
package com.mirodor.flagship.core.security.repository

import android.content.Context
import com.google.android.gms.security.ProviderInstaller
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

@Suppress("DEPRECATION")
class ProviderInstallOnSubscribe(private val context: Context) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        // Each subscription starts its own install request with a fresh callback bound to its
        // emitter.
        ProviderInstaller.installIfNeededAsync(this.context, ProviderInstallCallback(emitter))
    }
}
