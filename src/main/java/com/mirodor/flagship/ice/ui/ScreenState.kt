/*
 * Lists the states a flow screen can be in, from Loading and Navigating through success, error and
 * cache-hit results.
 */
package com.mirodor.flagship.ice.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class ScreenState:  MessageState(){
    object Loading: ScreenState()
    data class InfoError(val error: GeneralError = GeneralError()): ScreenState()
    data class CtaError(val error: GeneralError): ScreenState()
    data class Error(val error: GeneralError = GeneralError()): ScreenState()
    /**
     * A plain class with hand-written equals, hashCode and toString, so instances with equal
     * responses, including both null, compare equal.
     */
    class InfoSuccess protected constructor(): ScreenState(){
        var response: NAFResponse? = null; private  set

        /**
         * The protected constructor leaves response null; this one sets it, and the private setter
         * keeps it fixed from outside.
         */
        constructor(response: NAFResponse?) : this() {
            this.response = response
        }

        override fun equals(other: Any?): Boolean =
            this === other || (other is InfoSuccess && response == other.response)

        override fun hashCode(): Int = response?.hashCode() ?: 0

        override fun toString(): String = "InfoSuccess(response=$response)"
    }
    data class CtaSuccess(val response: NAFResponse): ScreenState()
    data class IntentInfo(val intent: Intent) : ScreenState()

    object Navigating : ScreenState()
    object CacheHit: ScreenState()
}
