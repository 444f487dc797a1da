/*
 * Lists the states the address screen can be in: plain markers, success states that carry a reply,
 * and error states that carry an error defaulting to an empty GeneralError.
 */
package com.mirodor.flagship.shop.address

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class AddressUiState: FlowTemplateContent() {
    object Idle: AddressUiState()
    object Cleared: AddressUiState()
    object Dismissed: AddressUiState()

    data class CtaSuccess(val response: NAFResponse) : AddressUiState()
    data class ReviewOrderCtaSuccess(val response: NAFResponse) : AddressUiState()
    data class CtaError(val error: GeneralError = GeneralError()) : AddressUiState()

    data class Error(val error: GeneralError =  GeneralError()) : AddressUiState()

    /**
     * SubmitSuccess hand-writes data-class equality: two instances are equal when action and
     * response are both equal. The only public constructor takes both as non-null, so instances
     * built that way never hold null.
     */
    class SubmitSuccess private constructor() : AddressUiState() {
        var action: NAFAction? = null
            private set
        var response: NAFResponse? = null
            private set

        constructor(action: NAFAction, response: NAFResponse) : this() {
            this.action = action
            this.response = response
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubmitSuccess) return false

            if (action != other.action) return false
            if (response != other.response) return false

            return true
        }

        override fun hashCode(): Int {
            // With both fields null the hash is 0; otherwise it is 31 times the action hash plus
            // the response hash.
            var result = action?.hashCode() ?: 0
            result = 31 * result + (response?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SubmitSuccess(action=$action, response=$response)"
        }
    }
}
