/*
 * Wraps reauthentication progress as flow template content: Idle and Complete as singleton
 * objects, or an error that carries a GeneralError.
 */
package app.flow.state

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ReauthenticationState : FlowTemplateContent() {
    object Idle : ReauthenticationState()
    object Complete : ReauthenticationState()
    data class ReauthenticationError(val error: GeneralError = GeneralError()) : ReauthenticationState()
}
