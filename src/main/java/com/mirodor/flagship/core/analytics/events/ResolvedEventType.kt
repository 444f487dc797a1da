/*
 * Event types for analytics, each with a fixed event name (error, link_click or form_field) and an
 * optional flag mapping. Each subclass overrides toString to show eventName and its own key
 * fields, leaving out eventData.
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.core.analytics2.EventFlagMapping

sealed class ResolvedEventType(val eventName: String, open val eventData: EventFlagMapping? = null) {
    data class ErrorEvent(val message: String, val code: String = "", override val eventData: EventFlagMapping? = null) :
        ResolvedEventType("error", eventData) {
        override fun toString(): String {
            return "Error(eventName=$eventName, message=$message, code=$code)"
        }
    }
    data class LinkClick
    constructor(
        val name: String,
        override val eventData: EventFlagMapping? = null
    ) : ResolvedEventType("link_click", eventData) {
        override fun toString(): String {
            return "LinkClick(eventName=$eventName, name=$name)"
        }
    }
    data class FormField(val eventId: String, override val eventData: EventFlagMapping? = null) : ResolvedEventType("form_field", eventData) {
        override fun toString(): String {
            return "FormField(eventName=$eventName, eventId=$eventId)"
        }
    }

    /**
     * Fallback for the base type; each subclass shown here overrides it.
     */
    override fun toString(): String {
        return "ResolvedEventType(eventName=$eventName)"
    }

    /**
     * Shared instances with an empty id or name and no flags. Data-class equality means any
     * FormField("") with null eventData equals emptyFormField.
     */
    companion object {
        val emptyFormField: FormField = FormField("")
        val emptyLinkClick: LinkClick = LinkClick("")
    }
}
