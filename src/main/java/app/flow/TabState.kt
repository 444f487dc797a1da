/*
 * Models the three states of a tab screen as messages: loading, a successful flow response, or an
 * error.
 */
package app.flow

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class TabState : MessageState() {
    object Loading : TabState()
    data class Success(val response: NAFResponse) : TabState()
    data class Error(val error: GeneralError) : TabState()
}
