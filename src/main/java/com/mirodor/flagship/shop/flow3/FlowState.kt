/*
 * UI states emitted by the flow view model. Loading, Error and Success carry the index of the
 * action that produced them. Idle, GenericError and GenericSuccess cover submissions made without
 * an index.
 */
package com.mirodor.flagship.shop.flow3

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class FlowState : MessageState() {
    data class Loading(val index: Int) : FlowState()
    data class Error(val index: Int, val error: GeneralError = GeneralError()) : FlowState()
    data class Success(val index: Int, val response: NAFResponse) : FlowState() {
        /**
         * The text begins with SuccessAction instead of the class name, so logs show a different
         * label from the default data-class string.
         */
        override fun toString(): String {
            return "SuccessAction(index=$index, response=$response)"
        }
    }

    object Idle : FlowState()
    data class GenericError(val error: GeneralError = GeneralError()) : FlowState()
    data class GenericSuccess(val response: NAFResponse) : FlowState()
}
