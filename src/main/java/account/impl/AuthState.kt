/*
 * Models auth outcomes: a verification flag, an error with a default GeneralError, or no session.
 */
package account.impl

import com.mirodor.flagship.core.model.GeneralError

sealed class AuthState {

    data class VerificationState(val verified:Boolean):AuthState()
    data class Error(val error: GeneralError = GeneralError()):AuthState()
    object Unauthenticated:AuthState()

}
