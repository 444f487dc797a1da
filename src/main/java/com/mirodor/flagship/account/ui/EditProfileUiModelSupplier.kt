/*
 * Callable that always yields ReauthenticationState.Complete, so a finished reauthentication
 * Completable can be turned into a state emission.
 */
package com.mirodor.flagship.account.ui

import app.flow.state.ReauthenticationState
import java.util.concurrent.Callable

internal object EditProfileUiModelSupplier : Callable<ReauthenticationState> {
    override fun call() = ReauthenticationState.Complete
}
