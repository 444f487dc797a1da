/*
 * Exposes provider installation as a cold Completable, so nothing is installed until something
 * subscribes.
 */
package com.mirodor.flagship.core.security.repository

import android.content.Context
import io.reactivex.Completable

class SecurityProviderInstaller : SecurityProvider {
    override fun provideSecurity(context: Context): Completable {
        return Completable.create(ProviderInstallOnSubscribe(context))
    }
}
