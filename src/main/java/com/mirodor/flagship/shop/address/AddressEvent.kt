package com.mirodor.flagship.shop.address

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.FlowTemplateContent

/**
 * States of the address screen, carried as flow template content.
 */
sealed class AddressEvent: FlowTemplateContent() {
    object Idle: AddressEvent()
    object Cleared: AddressEvent()
    object Dismissed: AddressEvent()

    data class CtaSuccess(val response: NAFResponse) : AddressEvent()
    data class ReviewOrderCtaSuccess(val response: NAFResponse) : AddressEvent()
    /**
     * Defaults to an empty GeneralError, so the state can be raised without details.
     */
    data class CtaError(val error: GeneralError = GeneralError()) : AddressEvent()

    data class Error(val error: GeneralError =  GeneralError()) : AddressEvent()

    /**
     * The private no-arg constructor means instances come only from the two-argument constructor,
     * so both values are non-null. The private setters keep them fixed afterwards.
     */
    class SubmitSuccess private constructor() : AddressEvent() {
        var action: NAFAction? = null
            private set
        var response: NAFResponse? = null
            private set

        constructor(action: NAFAction, response: NAFResponse) : this() {
            this.action = action
            this.response = response
        }

        /**
         * Value equality on action and response, matching what a data class would give.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubmitSuccess) return false

            if (action != other.action) return false
            if (response != other.response) return false

            return true
        }

        override fun hashCode(): Int {
            // Same fields as equals, so equal objects hash equally; for example, hashes 2 and 5
            // give 31*2+5 = 67.
            var result = action?.hashCode() ?: 0
            result = 31 * result + (response?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SubmitSuccess(action=$action, response=$response)"
        }
    }
}
