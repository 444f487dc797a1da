/*
 * Holds optional analytics event context, a number-port flow and an action identifier, both null
 * unless given.
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.servicesignup.general.model.NumberPortType

data class EventExtras constructor(
    val flow: NumberPortType? = null,
    val uniqueIdentifier: Action? = null
) {
    override fun toString(): String {
        return "Extras(flow=$flow, uniqueIdentifier=$uniqueIdentifier)"
    }
}
