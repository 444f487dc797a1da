/*
 * Wraps a port status lookup as flow template content: the returned PortStatus, or an error that
 * falls back to GeneralError().
 */
package app.flow.state

import com.mirodor.flagship.account.model.PortStatus
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class PortStatusState : FlowTemplateContent() {
    data class Success(val portStatus: PortStatus) : PortStatusState()
    data class Error(val error: GeneralError = GeneralError()) : PortStatusState()
}
