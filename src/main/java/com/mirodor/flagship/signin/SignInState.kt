/*
 * States a sign-in observer can receive: idle, started, loading and cancelled markers, sign-in or
 * flow success and errors, an Intent wrapped in IntentInfo, and account data.
 */
package com.mirodor.flagship.signin

import android.content.Intent
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class SignInState : MessageState(){
    object SignInIdle : SignInState()
    /**
     * SignInError and FlowError default to GeneralError(), so they can be created without details.
     */
    data class SignInError(val error: GeneralError = GeneralError()) : SignInState()
    data class FlowError(val error: GeneralError = GeneralError()) : SignInState()
    object SignInCancelled : SignInState()
    data class IntentInfo(val intent: Intent) : SignInState()
    data class FlowSuccess(val response: NAFResponse) : SignInState()

    object SignInStarted: SignInState()
    object SignInLoading : SignInState()

    /**
     * The user defaults to null, so AccountData() can be emitted when no User is available.
     */
    data class AccountData(val user: User? = null) : SignInState()
}
