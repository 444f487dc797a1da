/*
 * Maps the number-port choice to its analytics flow type, with UNKNOWN reported as Unspecified.
 */
package com.mirodor.flagship.core.analytics.events

import com.mirodor.flagship.servicesignup.general.model.NumberPortType

fun NumberPortType.toFlowType(): MdnFlowType {
    // This when has no else branch, so it must cover every NumberPortType value.
    return when (this) {
        NumberPortType.NEW_NUMBER -> MdnFlowType.NewNumber
        NumberPortType.PORT_NUMBER -> MdnFlowType.PortNumber
        NumberPortType.UNKNOWN -> MdnFlowType.Unspecified
    }
}
