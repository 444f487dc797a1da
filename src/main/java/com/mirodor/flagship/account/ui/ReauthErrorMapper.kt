/*
 * Maps a reauthentication failure to an error state; only a FirebaseException contributes its
 * message, and any other throwable yields a GeneralError with a null message.
 */
package com.mirodor.flagship.account.ui

import app.flow.state.ReauthenticationState
import com.google.firebase.FirebaseException
import com.mirodor.flagship.core.model.GeneralError
import io.reactivex.functions.Function

internal object ReauthErrorMapper : Function<Throwable, ReauthenticationState> {
    override fun apply(throwable: Throwable) = ReauthenticationState.ReauthenticationError(
        error = GeneralError((throwable as? FirebaseException)?.message)
    )
}
