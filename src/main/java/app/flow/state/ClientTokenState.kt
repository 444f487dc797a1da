/*
 * Wraps a client token fetch as flow template content: the token string, an Empty singleton, or an
 * error that falls back to GeneralError().
 */
package app.flow.state

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ClientTokenState : FlowTemplateContent() {
    data class ClientTokenInfo(val clientToken: String) : ClientTokenState()
    object Empty : ClientTokenState()
    data class Error(val error: GeneralError = GeneralError()) : ClientTokenState()
}
