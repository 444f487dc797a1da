/*
 * Defines the states a flow screen observes: loading, error and success for a request tagged with
 * an id, plus a parameter update carrying watcher ids.
 */
package app.factory

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class FlowState : MessageState() {

    data class FlowLoading(val id: String) : FlowState()

    data class FlowError(
        val id: String,
        val error: GeneralError = GeneralError(),
        val response: NAFResponse
    ) : FlowState()

    data class FlowSuccess(val id: String, val response: NAFResponse) : FlowState()

    data class FlowParam(val watchers: List<String>) : FlowState()
}
