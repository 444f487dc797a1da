/*
 * Wraps the pre-activation checklist as flow template content: ready on a target item, not ready
 * with two status flags, or an error.
 */
package app.flow.state

import com.mirodor.flagship.activation.ui.PreActiveChecklistContainerView
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class ChecklistState : FlowTemplateContent() {
    /**
     * readyToActivate is true when a caller leaves it out.
     */
    data class Ready(val targetItem: PreActiveChecklistContainerView.ChecklistItem, val readyToActivate: Boolean = true) : ChecklistState()
    data class NotReady(val simInserted: Boolean, val readyForPort: Boolean) : ChecklistState()
    data class Error(val error: GeneralError = GeneralError()) : ChecklistState()
}
