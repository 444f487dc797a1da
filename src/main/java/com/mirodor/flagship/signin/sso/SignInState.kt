/*
 * Defines the closed set of sign-in outcomes an observer must handle: six singleton states, three
 * error states whose GeneralError defaults to GeneralError(), and two states that carry an Intent
 * to launch. Because the class is sealed, a when over it can be exhaustive.
 */
package com.mirodor.flagship.signin.sso

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class SignInState : MessageState() {
    object Finished : SignInState()
    object Dismissed : SignInState()
    object Closed : SignInState()
    object Completed : SignInState()
    object Skipped : SignInState()
    object Cancelled : SignInState()
    data class AccountCreateError(val error: GeneralError = GeneralError()) : SignInState()
    data class Error(val error: GeneralError = GeneralError()) : SignInState()
    data class Forbidden(val error: GeneralError = GeneralError()) : SignInState()
    data class IntentInfo(val intent: Intent) : SignInState()
    data class IntentInfoForResult(val intent: Intent?, val requestCode: Int = 1502) : SignInState()
}
