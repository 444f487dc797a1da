/*
 * Models the kinds of analytics events a screen can emit, each passing a fixed event name to the
 * sealed base. Form-field and link-click events identify their source by class and view resource
 * id. Toggle events wrap a link click with its new state, and custom link clicks wrap a prebuilt
 * AnalyticsEvent. Only error events convert themselves to a ResolvedEventType here.
 */
package com.mirodor.flagship.core.analytics.events

import androidx.annotation.IdRes
import com.mirodor.flagship.core.util.toHexString

sealed class EventType(val eventName: String) {

    override fun toString(): String {
        return "EventType(eventName=$eventName)"
    }

    data class FormFieldEvent(
        val clazz: Class<*>,
        @IdRes val resId: Int,
        val extras: EventExtras? = null
    ) : EventType(eventName = "form_field") {

        /**
         * Computed once at construction and declared in the body rather than the constructor, so
         * data-class equality and copy ignore it.
         */
        private val resName: String = resId.toHexString()

        override fun toString(): String {
            return "FormField(eventName=$eventName, resId=$resId ($resName))"
        }
    }

    data class LinkClickEvent
    constructor(
        val clazz: Class<*>,
        @IdRes val resId: Int,
        val extras: EventExtras? = null
    ) : EventType(eventName = "link_click") {

        private val resName: String = resId.toHexString()

        override fun toString(): String {
            return "LinkClick(eventName=$eventName, resId=$resId ($resName))"
        }
    }

    /**
     * Allows clients to manually create the underlying [AnalyticsEvent].
     */
    data class LinkClickCustomEvent(
        val customClickEvent: AnalyticsEvent,
        val extras: EventExtras? = null
    ) : EventType(eventName = "link_click") {

        override fun toString(): String {
            return "LinkClickCustom(eventName=$eventName, customClickEvent=$customClickEvent)"
        }
    }

    /**
     * Shares the link_click name with LinkClickEvent; the toggled flag tells the two apart.
     */
    data class ToggleClickEvent(
        val linkClick: LinkClickEvent,
        val toggled: Boolean,
        val extras: EventExtras? = null
    ) : EventType(eventName = "link_click") {

        override fun toString(): String {
            return "ToggleClick(eventName=$eventName, linkClick=$linkClick, toggled=$toggled)"
        }
    }

    data class ErrorEvent(
        val message: String,
        val code: String = ""
    ) : EventType("error") {
        /**
         * Carries message and code over unchanged; code stays empty when not given.
         */
        fun toResolvedEvent(): ResolvedEventType.ErrorEvent {
            return ResolvedEventType.ErrorEvent(
                message = message,
                code = code
            )
        }

        override fun toString(): String {
            return "Error(eventName=$eventName, message=$message, code=$code)"
        }
    }
}
